package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 权威合作（静态页面）
 */
public class AuthorityActivity extends BaseActivity {

	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_page);
		AppManager.getAppManager().addActivity(this);
		initComponent();
		initData();
	}

	@Override
	public void initComponent() {
		setTopBar("权威合作", R.drawable.ic_arrow_back);
		tvContent = (TextView) findViewById(R.id.tv_page_content);
	}

	@Override
	public void initData() {
		tvContent.setText("平台与多家银行建立合作，项目由银行直接发布。\n\n电子账户由合作银行开立和管理，交易数据由银行记账。\n\n平台通过中国金融认证中心（CFCA）的安全认证，保障电子交易的合法有效。");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * CFCA安全认证（静态页面）
 */
public class CFCAActivity extends BaseActivity {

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
		setTopBar("CFCA认证", R.drawable.ic_arrow_back);
		tvContent = (TextView) findViewById(R.id.tv_page_content);
	}

	@Override
	public void initData() {
		tvContent.setText("中国金融认证中心（CFCA）是经中国人民银行批准成立的国家级权威安全认证机构。\n\n平台使用CFCA颁发的数字证书对交易进行签名和加密，确保交易信息的真实、完整和不可抵赖。");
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

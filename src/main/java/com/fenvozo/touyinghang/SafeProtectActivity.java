package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 安全保障（静态页面）
 */
public class SafeProtectActivity extends BaseActivity {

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
		setTopBar("安全保障", R.drawable.ic_arrow_back);
		tvContent = (TextView) findViewById(R.id.tv_page_content);
	}

	@Override
	public void initData() {
		tvContent.setText("1、资金存管：投资资金存放在投资人本人名下的银行电子账户中，平台不触碰资金。\n\n2、项目审核：每个项目均由发布银行按自营业务标准独立审核。\n\n3、交易安全：支付需要六位支付密码或短信验证码，通讯全程加密。\n\n4、信息保护：用户的个人信息仅用于身份认证与交易，不向第三方提供。");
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

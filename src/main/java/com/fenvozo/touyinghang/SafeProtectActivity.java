/*
 * Reuses the About page flow with the safety-guarantee title and text. super.initComponent runs
 * first so that tvContent exists before initData fills it.
 */
package com.fenvozo.touyinghang;

/**
 * 安全保障（静态页面）
 */
public class SafeProtectActivity extends AboutTyhActivity {

	@Override
	public void initComponent() {
		super.initComponent();
		setTopBar("安全保障", R.drawable.ic_arrow_back);
	}

	@Override
	public void initData() {
		tvContent.setText("1、资金存管：投资资金存放在投资人本人名下的银行电子账户中，平台不触碰资金。\n\n2、项目审核：每个项目均由发布银行按自营业务标准独立审核。\n\n3、交易安全：支付需要六位支付密码或短信验证码，通讯全程加密。\n\n4、信息保护：用户的个人信息仅用于身份认证与交易，不向第三方提供。");
	}
}

/*
 * Reuses the About page flow with the CFCA title and certification text. super.initComponent runs
 * first so tvContent exists before initData fills it.
 */
package com.fenvozo.touyinghang;

/**
 * CFCA安全认证（静态页面）
 */
public class CFCAActivity extends AboutTyhActivity {

	@Override
	public void initComponent() {
		super.initComponent();
		setTopBar("CFCA认证", R.drawable.ic_arrow_back);
	}

	@Override
	public void initData() {
		tvContent.setText("中国金融认证中心（CFCA）是经中国人民银行批准成立的国家级权威安全认证机构。\n\n平台使用CFCA颁发的数字证书对交易进行签名和加密，确保交易信息的真实、完整和不可抵赖。");
	}
}

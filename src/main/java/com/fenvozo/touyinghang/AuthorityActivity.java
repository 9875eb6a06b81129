/*
 * Reuses the About page flow with its own title and partner text. super.initComponent must run
 * first so that tvContent is found before initData writes to it.
 */
package com.fenvozo.touyinghang;

/**
 * 权威合作（静态页面）
 */
public class AuthorityActivity extends AboutTyhActivity {

	@Override
	public void initComponent() {
		super.initComponent();
		// Runs after the parent's call, so this title replaces the About title.
		setTopBar("权威合作", R.drawable.ic_arrow_back);
	}

	@Override
	public void initData() {
		tvContent.setText("平台与多家银行建立合作，项目由银行直接发布。\n\n电子账户由合作银行开立和管理，交易数据由银行记账。\n\n平台通过中国金融认证中心（CFCA）的安全认证，保障电子交易的合法有效。");
	}
}

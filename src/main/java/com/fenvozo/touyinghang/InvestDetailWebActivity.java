/*
 * Opens a project detail page in a WebView. The URL comes from the "url" extra and is read in
 * onCreate before initData loads it. JavaScript is enabled, and links open inside the same view.
 * The home button closes the page.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 其他渠道的项目详情：在网页中打开项目链接（extra "url"）
 */
public class InvestDetailWebActivity extends BaseActivity {

	private WebView wvDetail;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_detail_web);
		AppManager.getAppManager().addActivity(this);
		// Must be read before initData, which loads it. It is null if the caller left out the
		// extra.
		url = getIntent().getStringExtra("url");
		initComponent();
		initData();
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.invest_detail, R.drawable.ic_arrow_back);
		wvDetail = (WebView) findViewById(R.id.wv_invest_detail);
	}

	@Override
	public void initData() {
		// Enabled before loadUrl so that scripts run on the first load.
		wvDetail.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		wvDetail.setWebViewClient(new WebViewClient());
		wvDetail.loadUrl(url);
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

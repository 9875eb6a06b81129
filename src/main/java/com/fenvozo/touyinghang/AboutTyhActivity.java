/*
 * Shows a fixed About page. onCreate loads the shared info-page layout, registers the page with
 * AppManager, then calls initComponent to set the top bar and find the text view, and initData to
 * fill it. Subclasses keep this order and override only those two hooks. The home button finishes
 * the page, and onDestroy removes it from AppManager.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 关于我们（静态页面）
 */
public class AboutTyhActivity extends BaseActivity {

	/**
	 * Protected so subclasses can write their own text into the same view once initComponent has
	 * found it.
	 */
	protected TextView tvContent;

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
		setTopBar("关于我们", R.drawable.ic_arrow_back);
		tvContent = (TextView) findViewById(R.id.tv_page_content);
	}

	@Override
	public void initData() {
		tvContent.setText("本平台是一个连接投资人与银行融资项目的移动投资平台。\n\n平台上的项目均由合作银行发布并进行尽职调查、风险评估和审批准入，投资人可以在手机上查看项目详情、开通银行电子账户并完成投资。\n\n投资有风险，请在投资前仔细阅读项目说明书。");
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

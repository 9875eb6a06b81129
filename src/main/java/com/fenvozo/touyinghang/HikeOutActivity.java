/*
 * Shows an activity's rule text as HTML in a WebView, with one action button whose label and
 * action depend on the "luck_flag" intent extra. onCreate reads the flag before initComponent and
 * initData, because initData uses it to choose where the description comes from. Flag 0 reads the
 * description from the application's draw activity, and the button sets the application index to 1
 * and opens MainActivity. Flag 1 reads it from the application's prize data, and the button just
 * closes this screen.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;
import com.fenvozo.touyinghang.util.AppManager;

public class HikeOutActivity extends BaseActivity {
	private WebView wvRule;
	private TextView tvGoInvest;
	private TyhApplication application;
	private AllPrize allPrize;
	private String description;
	//luck_flag为0，抽奖;luck_flag为1,抽奖转幸运券
	private int luckFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hikeout);
		AppManager.getAppManager().addActivity(this);
		application = (TyhApplication) getApplication();
		// A missing extra defaults to 0, so the draw path is used.
		luckFlag = getIntent().getIntExtra("luck_flag", 0);
		initComponent();
		initData();
	}

	@Override
	public void initComponent() {
		setTopBar("幸运券", R.drawable.ic_arrow_back);
		wvRule = (WebView) findViewById(R.id.wv_rule);
		tvGoInvest = (TextView) findViewById(R.id.tv_go_invest);
	}

	@Override
	public void initData() {
		//抽奖
		if (luckFlag == 0) {
			DrawActivity drawActivity = application.getDrawActivity();
			description = drawActivity.getDescription();
			tvGoInvest.setText("立即投资");
		} else if (luckFlag == 1){
			allPrize = application.getAllPrize();
			description = allPrize.getDrawActivity().getDescription();
			tvGoInvest.setText("返回上一步");
		}
	
		wvRule.getSettings().setJavaScriptEnabled(true);
		wvRule.getSettings().setDefaultTextEncodingName("UTF-8");
		// Both the view's background color and the alpha of its background drawable are cleared,
		// so the layout behind the rule text shows through.
		wvRule.setBackgroundColor(Color.TRANSPARENT);
		wvRule.getBackground().setAlpha(0);
		// The charset goes in the MIME type string; a null encoding argument means the text is not
		// base64-decoded.
		wvRule.loadData(description, "text/html;charset=UTF-8", null);
		tvGoInvest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (luckFlag == 1) {
					finish();
				}else if (luckFlag == 0) {
					application.setIndex(1);
					startActivity(new Intent(HikeOutActivity.this, MainActivity.class));							
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Closes this screen, and super is still called afterwards.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops this activity from the AppManager registry it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}

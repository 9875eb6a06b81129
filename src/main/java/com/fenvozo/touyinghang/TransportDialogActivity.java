/*
 * Shows the dialog_weixin layout with exactly one of its two images visible, chosen by the integer
 * extra "opt"; nothing else happens until the screen is destroyed.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenvozo.touyinghang.util.AppManager;

public class TransportDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weixin);
		AppManager.getAppManager().addActivity(this);
		ImageView ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
		ImageView ivAppDownload = (ImageView) findViewById(R.id.iv_appdownload);
		// A missing extra counts as 0, so only iv_weixin shows; any other value, such as 1 or -1,
		// shows iv_appdownload instead.
		int opt = getIntent().getIntExtra("opt", 0);
		if (opt == 0) {
			ivWeixin.setVisibility(View.VISIBLE);
			ivAppDownload.setVisibility(View.GONE);

		} else {
			ivWeixin.setVisibility(View.GONE);
			ivAppDownload.setVisibility(View.VISIBLE);
		}

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		AppManager.getAppManager().finishActivity(TransportDialogActivity.this);
    }
}

/*
 * Starts a LoadInvestDetailDataTask for the "projectId" extra, then closes itself one millisecond
 * later, so the dialog_weixin layout shows only briefly. When the extra is absent, no task runs
 * and the screen simply closes. The task receives this activity and is not cancelled when the
 * screen finishes.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fenvozo.touyinghang.task.project.LoadInvestDetailDataTask;
import com.fenvozo.touyinghang.util.AppManager;

public class TransparentDialogActivity extends Activity {

	private LoadInvestDetailDataTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_weixin);
		String projectId = getIntent().getStringExtra("projectId");
		AppManager.getAppManager().addActivity(this);
		if (projectId != null) {
			if (mTask == null || mTask.isCancelled()) {
				mTask = new LoadInvestDetailDataTask(this);
				// 设置projectId，并执行AsyncTask
				mTask.setProject_id(projectId);
				mTask.execute();
			}
		}
		// 推迟1毫秒销毁本Activity
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 销毁ACTIVITY
				finish();
			}
		}, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(TransparentDialogActivity.this);
	}
}

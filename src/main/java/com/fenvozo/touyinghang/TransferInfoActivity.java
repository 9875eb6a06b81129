/*
 * Shows a transfer status passed in the "transferStatus" extra, with a button that opens
 * AccountActivity.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class TransferInfoActivity extends BaseActivity {

	private TextView mReasonText;
	private TextView mStatusText;
	private Button mButton;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.transfer_info);
		AppManager.getAppManager().addActivity(this);

		super.onCreate(savedInstanceState);
		initComponent();
		initData();
	}

	@Override
	public void initComponent() {
		mReasonText = (TextView) findViewById(R.id.transfer_info_status_reason);
		mStatusText = (TextView) findViewById(R.id.transfer_info_status);
		mButton = (Button) findViewById(R.id.transfer_info_button);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {

		// Read again from the launching intent on every resume; getExtras() returns null when the
		// intent carries no extras, so the screen must be started with this extra.
		mStatusText.setText(getIntent().getExtras().getString("transferStatus"));

		// Each resume sets a new listener, which replaces the previous one.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Built from the application context, and AccountActivity is started without
				// finishing this screen.
				mIntent = new Intent(getApplicationContext(), AccountActivity.class);
				startActivity(mIntent);

			}
		});

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(TransferInfoActivity.this);
	}
}

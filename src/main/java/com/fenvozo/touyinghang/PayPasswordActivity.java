/*
 * Lets the user set a six-character pay password for an invest account whose id and platform code
 * arrive as intent extras. A button click checks the two entries and, if they pass, runs
 * ModifyInvestAccountPwdTask. Its result comes back as a ModifyInvestAccountPwdEvent, which
 * onEvent receives only while the activity is registered with EventBus between onStart and onStop.
 * onEvent maps the result code to a success dialog, a failure dialog or a toast. Both dialog
 * methods share mDialog: a null value means a new dialog is built, and each close path sets it
 * back to null. Closing the success dialog runs refreshAccount, which picks the next screen and
 * finishes this one.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.ModifyInvestAccountPwdEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.account.ModifyInvestAccountPwdTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

public class PayPasswordActivity extends BaseActivity {

	private String mCurrent = "";
	private EditText payPasswordEdittext;
	private EditText payPasswordSecondEdittext;
	private Button pay_password_button;
	/**
	 * Holds the dialog on screen, or null when none is open; dialogSuccess, dialogFaield and
	 * refreshAccount all read and reset it.
	 */
	private Dialog mDialog = null;
	private TyhApplication application;
	private Intent mIntent;
	private String accountId;
	private String platformCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_selectd);
		AppManager.getAppManager().addActivity(this);
		application = (TyhApplication) getApplication();

		// Both extras are passed unchanged to ModifyInvestAccountPwdTask; a missing extra gives
		// null here.
		accountId = getIntent().getStringExtra("investAccountId");
		platformCode = getIntent().getStringExtra("platformCode");

		LogUtils.i(accountId);
		initComponent();
		initData();

		pay_password_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any length other than six, including an empty first field, stops here with a
				// toast and nothing is sent.
				if (payPasswordEdittext.getText().toString().length() != 6) {
					Toast.makeText(getApplicationContext(), "支付密码应为6位数字",
							Toast.LENGTH_SHORT).show();
				} else if (payPasswordEdittext
						.getText()
						.toString()
						.equals(payPasswordSecondEdittext.getText().toString())
						&& (!payPasswordEdittext.getText().toString()
								.equals("")
								|| payPasswordEdittext.getText().toString()
										.length() != 6 || payPasswordSecondEdittext
								.getText().toString().length() != 6)) {
					// By this point the first field holds six characters, so it is not empty and
					// the parenthesised test passes; the task therefore runs exactly when the two
					// fields match.
					new ModifyInvestAccountPwdTask(accountId,
							payPasswordEdittext.getText().toString(),
							PayPasswordActivity.this, platformCode).execute();
				} else {
					// Reached when the two six-character entries differ, e.g. 123456 and 123457.
					Toast.makeText(getApplicationContext(), "两次输入密码不一致",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means results are delivered only while the
		// activity is started; the two calls must stay paired so EventBus drops this activity when
		// it stops.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.select_pay, R.drawable.ic_arrow_back);

		payPasswordEdittext = (EditText) findViewById(R.id.pay_password_edittext);
		payPasswordSecondEdittext = (EditText) findViewById(R.id.pay_password_second_edittext);
		pay_password_button = (Button) findViewById(R.id.pay_password_button);
	}

	@Override
	public void initData() {

	}

	/**
	 * 刷新投资帐户信息
	 */
	private void refreshAccount() {
		// Only the success dialog's listeners call this, so mDialog is set here. Clearing it makes
		// the next dialog call build a new dialog.
		mDialog.dismiss();
		mDialog = null;
		application.setAccountRefresh(true);
		// A stored project id sends the user to that project's detail screen; the id is cleared
		// after use, so a later success falls through to AccountActivity.
		if (application.getProjectId() != null) {
			application.setIndex(1);
			mIntent = new Intent(getApplicationContext(),
					InvestDetailActivity.class).putExtra("project_id",
					application.getProjectId());
			application.setProjectId(null);
		} else {
			mIntent = new Intent(getApplicationContext(), AccountActivity.class);
			mIntent.putExtra("bind_success_flag", true);
		}
		startActivity(mIntent);
		// Finishing removes the password form, so Back from the next screen does not return to it.
		finish();
	}

	/**
	 * 添加投资账户成功后的弹出框
	 */
	private void dialogSuccess(String info) {
		// A dialog already held in mDialog is shown as it stands; only when mDialog is null is a
		// new one built with this info and button label.
		if (mDialog == null) {
			mDialog = new Dialog(PayPasswordActivity.this, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_info);
			mDialog.setCanceledOnTouchOutside(false);
			TextView alertInfo = (TextView) mDialog
					.findViewById(R.id.account_alert_info);
			Button dialogButton = (Button) mDialog
					.findViewById(R.id.account_dialog_button);
			TextView backText = (TextView) mDialog
					.findViewById(R.id.dialog_setting_head_title);
			alertInfo.setText(info);
			// Uses the same project id test as refreshAccount, so the label matches the screen the
			// button leads to.
			if (application.getProjectId() != null) {
				dialogButton.setText("继续投资");
			} else {
				dialogButton.setText("确定");
			}
			// Removes any icons drawn beside the dialog's title text.
			backText.setCompoundDrawables(null, null, null, null);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshAccount();
				}
			});
			backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshAccount();
				}
			});
		}
		mDialog.show();
		// The key listener is set after show on every call and replaces any earlier one; Back runs
		// refreshAccount and consumes the key, so Back also leaves this screen.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					refreshAccount();
					return true;
				}
				return false;
			}
		});
	}

	/*
	 * 添加投资账户失败后的弹出框：关闭后留在本页，可以重试
	 */
	private void dialogFaield(String info) {
		if (mDialog == null) {

			mDialog = new Dialog(PayPasswordActivity.this, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_info);
			mDialog.setCanceledOnTouchOutside(false);
			TextView alertInfo = (TextView) mDialog
					.findViewById(R.id.account_alert_info);
			Button dialogButton = (Button) mDialog
					.findViewById(R.id.account_dialog_button);
			TextView backText = (TextView) mDialog
					.findViewById(R.id.dialog_setting_head_title);
			alertInfo.setText(info);
			dialogButton.setText("确定");
			backText.setCompoundDrawables(null, null, null, null);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
			backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mDialog = null;
				}
			});
		}
		mDialog.show();
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back only dismisses the dialog here. mDialog is cleared, so the next result
				// builds its own dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					mDialog = null;
					return true;
				}
				return false;
			}
		});
	}

	public void onEvent(ModifyInvestAccountPwdEvent event) {
		// A null response entity is treated as a network failure, and only a toast is shown.
		if (event.getResponseEntity() != null) {
			ResponseEntity<MessageResBody> responseEntity = event
					.getResponseEntity();

			switch (responseEntity.getResultCode()) {
			case ServiceCode.MODIFY_INVEST_PAS_SUCCESS:
				dialogSuccess("添加投资账户成功");
				break;
			case ServiceCode.MODIFY_INVEST_NOT_EXISTS:
				dialogFaield("投资账户不存在");
				break;
			case ServiceCode.MODIFY_INVEST_PAS_FAILED:
				// The server's message text is shown, so this result code needs a body with a
				// message.
				dialogFaield(responseEntity.getBody().getMessage());
				break;
			case ServiceCode.SYSTEM_ERROR:
				Toast.makeText(this, "系统内部错误", Toast.LENGTH_SHORT).show();
				break;
			// Other result codes are ignored, and the form stays as it was.
			default:
				break;
			}
		} else {
			Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The top bar's home button closes this screen; the item is still passed on to the
		// superclass.
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

}

/*
 * Recharges one of the user's investment accounts from the user's real account. The target comes
 * either from the intent extras "accountNo" and "investAccountId" or from a dialog list whose
 * adapter calls finishDialog with a position. confirmCharge checks the input and starts
 * RechargeInvestAccountTask. Its result arrives as a RechargeInvestAccountEvent through EventBus,
 * and this activity is registered for that only between onStart and onStop. On success, a dialog's
 * button or the Back key calls backAccount, which records the outcome on the application and
 * finishes.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.adapter.AccountSelectAdapter;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.RechargeInvestAccountEvent;
import com.fenvozo.touyinghang.task.account.RechargeInvestAccountTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 账户充值
 */
public class AccountRechargeActivity extends BaseActivity {

	private static final String TAG = "AccountRechargeActivity";
	private EditText mChargePayNo;
	private TextView mChargeGetNo;
	private TextView mChargeGetName;
	private EditText mChargeAmount;
	/**
	 * An empty string stands for "no account chosen", so the task never gets null when no extra
	 * was passed.
	 */
	private String investAccountId = "";
	/**
	 * Kept as it is when the account comes from the intent extras; finishDialog replaces it with
	 * the picked account's channel code.
	 */
	private String platformCode = PlatformCode.LANZHOU_CODE;
	private Dialog mDialog = null;
	private Dialog chargeDialog = null;
	private String accountNO;
	private TyhApplication application;
	private RecyclerView selectRecycleView;
	private AccountSelectAdapter adapter;
	private boolean isFromPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		AppManager.getAppManager().addActivity(this);
		isFromPay = getIntent().getBooleanExtra("isFromPay",false);
		accountNO = getIntent().getStringExtra("accountNo");
		investAccountId = getIntent().getStringExtra("investAccountId");
		if(investAccountId==null){
			investAccountId = "";
		}
		initComponent();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Events posted while the activity is stopped are not delivered to onEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.charge, R.drawable.ic_arrow_back);
		mChargePayNo = (EditText) findViewById(R.id.account_recharge_pay_no);
		mChargeGetNo = (TextView) findViewById(R.id.account_recharge_get_no);
		mChargeGetName = (TextView) findViewById(R.id.account_recharge_get_name);
		mChargeAmount = (EditText) findViewById(R.id.account_recharge_amount);
		application = (TyhApplication) getApplication();
	}

	@Override
	public void initData() {
		// The paying side is always the user's real account, shown in masked form.
		String no = ChTools.hintInfo(application.getUserRealAccount()
				.getAccountNo());
		mChargePayNo.setText(no);
		/*-------------------------- 选择账户充值dialog--------------------------------------- */
		if (chargeDialog == null) {
			chargeDialog = new Dialog(this, R.style.MyDialog);
			chargeDialog.setContentView(R.layout.dialog_select_invest_account);
			chargeDialog.setCanceledOnTouchOutside(true);
			((TextView) chargeDialog
					.findViewById(R.id.dialog_select_head_title))
					.setText("请选择充值的投资账户");
			selectRecycleView = (RecyclerView) chargeDialog
					.findViewById(R.id.account_select_recyclerView);
			selectRecycleView.setHasFixedSize(true);
			selectRecycleView.setLayoutManager(new LinearLayoutManager(this));
			// finishDialog reads getUserInvestAccounts by position, so this adapter must list the
			// accounts in that same order.
			adapter = new AccountSelectAdapter(true,
					application.getUserInvestAccounts(), this);
			selectRecycleView.setAdapter(adapter);
		}
		mChargeGetNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chargeDialog.show();
			}
		});
		mChargeGetName.setText(ChTools.hintNameInfo(application.getUserRealAccount()
				.getAccountName()));
		// A preset account from the intent is shown at once; its investAccountId was read from the
		// same intent in onCreate.
		if (accountNO != null) {
			mChargeGetNo.setText(ChTools.hintInfo(accountNO));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 确认充值
	 */
	public void confirmCharge(View view) {

		// The displayed account text tells whether a target has been chosen; if it is empty, the
		// chooser opens instead of the charge.
		String getNo = mChargeGetNo.getText().toString();
		if (getNo.equals("")) {
			Toast.makeText(view.getContext(), "请选择充值账户。", Toast.LENGTH_SHORT)
					.show();
			chargeDialog.show();
			return;
		}

		String amountString = mChargeAmount.getText().toString();
		if (amountString.equals("")) {

			Toast.makeText(view.getContext(), "请输入充值金额。", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		BigDecimal amount;
		try {
			// The BigDecimal only checks the format while the original text is what gets sent;
			// "12.50" passes, "abc" or "1.2.3" is rejected here, and "-5" passes and is left to
			// the server's greater-than-zero check.
			amount = new BigDecimal(amountString);
		} catch (NumberFormatException e) {
			// A lone decimal point is not an amount.
			Toast.makeText(view.getContext(), "请输入正确的充值金额。", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The source is the real account's number, and the target is the investment account id and
		// channel chosen above.
		new RechargeInvestAccountTask(investAccountId, application
				.getUserRealAccount().getAccountNo(), amountString,
				this,platformCode).execute();

	}

	
	/**
	 * 选择充值账户
	 * @param i
	 */
	public void finishDialog(int i){
		// i must be a valid position in getUserInvestAccounts; id, channel and shown number are
		// all taken from that one entry.
		chargeDialog.dismiss();
		investAccountId = application.getUserInvestAccounts().get(i).getId();
		platformCode = application.getUserInvestAccounts().get(i).getChannelCode();
		mChargeGetNo.setText(ChTools.hintInfo(application.getUserInvestAccounts().get(i).getAccountNo()));
	}
	
	public void onEvent(RechargeInvestAccountEvent event) {
		// A missing response entity is treated as a network failure.
		if (event.getResponseEntity() != null) {

			switch (event.getResponseEntity().getResultCode()) {
			case ServiceCode.IVEST_ACCOUNT_RECHARGE_SUCCESS:
				dialog();
				break;
			case ServiceCode.SYSTEM_ERROR:
				Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
				break;
			case "-2":
				Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
				break;
			case ServiceCode.IVEST_ACCOUNT_RECHARGE_NOT_EXISTS:
				Toast.makeText(this, "投资账户不存在", Toast.LENGTH_SHORT).show();
				break;
			case ServiceCode.IVEST_ACCOUNT_RECHARGE_GREATER_ZERO:
				Toast.makeText(this, "充值金额必须大于0", Toast.LENGTH_SHORT).show();
				break;
			case ServiceCode.IVEST_ACCOUNT_RECHARGE_FAILED:
				// For a failed recharge, the server's own message is shown.
				Toast.makeText(
						this,
						event.getResponseEntity().getBody()
								.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			// Any other result code is ignored without a message.
			default:
				break;

			}

		} else {
			Toast.makeText(this, "网络连接异常，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 充值提示dialog
	 */
	private void dialog() {
		// Built on the first success only; touching outside does not close it, so the user leaves
		// through the button or Back.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.MyDialog);
			mDialog.setContentView(R.layout.dialog_account_cash);
			mDialog.setCanceledOnTouchOutside(false);
			TextView alertInfo = (TextView) mDialog
					.findViewById(R.id.account_alert_info);
			Button dialogButton = (Button) mDialog
					.findViewById(R.id.account_dialog_button);
			ImageView img = (ImageView) mDialog.findViewById(R.id.rp_img);
			img.setImageResource(R.drawable.icon_success);
			alertInfo.setText("充值成功");
			dialogButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backAccount();
				}
			});
		}
		mDialog.show();
		// Set again on each show; Back runs backAccount and consumes the key, while other keys
		// pass through.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == event.KEYCODE_BACK) {
					// 监听到返回按钮点击事件
					backAccount();
					return true;// 已处理该事件
				} else {
					return false;// 未处理
				}
			}
		});
	}

	private void backAccount() {
		// When opened from a payment flow, it returns RESULT_OK with "isFromPay" and marks the
		// application; otherwise it sets the application's account-refresh flag before finishing.
		if (isFromPay) {
			Intent intent = new Intent();
			intent.putExtra("isFromPay", true);
			setResult(Activity.RESULT_OK, intent);
			application.setIsFromPay(true);
			mDialog.dismiss();
			finish();
		}else{
			mDialog.dismiss();
			application.setAccountRefresh(true);
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

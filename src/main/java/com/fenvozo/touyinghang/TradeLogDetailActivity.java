/*
 * Shows the details of one order, named by the "order_id" intent extra: project name, pay status,
 * amount and a time. onStart registers this screen with EventBus and starts an OrderDetailTask for
 * that id. onStop unregisters it and cancels the task if it is still running. The task's result
 * returns as an OrderDetailEvent, and onEvent fills the four TextViews from it, so nothing about
 * the order is drawn until that event arrives.
 */
package com.fenvozo.touyinghang;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.invest.OrderDetailResBody;
import com.fenvozo.touyinghang.event.OrderDetailEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.invest.OrderDetailTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeLogDetailActivity extends BaseActivity {

	private TextView tTradeAmount;
	private TextView tTradeStatus;
	private TextView tProjectName;
	private TextView tTradeTime;
	/**
	 * Kept across onStart and onStop. A task that has finished is neither cancelled nor replaced,
	 * so returning to the screen does not request the order again; only a task cancelled in onStop
	 * is recreated.
	 */
	private OrderDetailTask mTask;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_log_detail);
		AppManager.getAppManager().addActivity(this);
		// Null when the extra is absent; it is handed to OrderDetailTask unchanged.
		orderId = getIntent().getStringExtra("order_id");
		initComponent();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered before the task starts, so an event posted by the task finds a subscriber;
		// greenrobot EventBus finds onEvent(OrderDetailEvent) by its method name.
		EventBus.getDefault().register(this);
		if (null == mTask || mTask.isCancelled()) {
			mTask = new OrderDetailTask(orderId, this);
			AsyncTaskCompat.executeParallel(mTask);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		// Only a RUNNING task is cancelled, and cancel(true) may interrupt its background thread;
		// since the screen is already unregistered, onEvent is not called after onStop.
		if (null != mTask && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
	}

	/**
	 * Drops the event unless the response exists and its result code equals
	 * ServiceCode.ORDER_DETAIL_SUCCESS. Both branches show the same name, status and amount; they
	 * differ only in which time is shown and in the red color.
	 */
	public void onEvent(OrderDetailEvent event) {
		ResponseEntity<OrderDetailResBody> responseEntity = event
				.getResponseEntity();
		if (null != responseEntity
				&& ServiceCode.ORDER_DETAIL_SUCCESS.equals(responseEntity.getResultCode())) {
			// 若此笔订单的支付状态为"支付成功"或"处理中",则将创建时间替换为支付时间
			String payStatus = responseEntity.getBody().getOrder()
					.getPayStatus();

			BigDecimal payAmount = responseEntity.getBody().getOrder()
					.getPayment();
			Date payTime = responseEntity.getBody().getOrder().getPayTime();
			Date createTime = responseEntity.getBody().getOrder()
					.getCreateTime();

			// The formatter uses the device's default time zone and locale.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			if (payStatus.equals("支付成功") || payStatus.equals("处理中")) {
				tProjectName.setText(responseEntity.getBody().getOrder()
						.getProject().getName());
				tTradeStatus.setText(payStatus);
				// The amount is cut, not rounded, to two decimals: a payment of 12.349 shows as
				// "12.34元".
				tTradeAmount
						.setText(payAmount.setScale(2, RoundingMode.DOWN).toString()
								+ "元");
				tTradeTime.setText(formatter.format(payTime));
			} else {// 支付失败等其他状态时设置为红色且处理时间替换为 创建时间
				tTradeAmount
						.setText(payAmount.setScale(2, RoundingMode.DOWN).toString()
								+ "元");
				tProjectName.setText(responseEntity.getBody().getOrder()
						.getProject().getName());
				tTradeStatus.setText(payStatus);
				tTradeTime.setText(formatter.format(createTime));
				// Only this branch sets a color; the success branch leaves the colors set by the
				// layout.
				tTradeAmount.setTextColor(Color.RED);
				tTradeStatus.setTextColor(Color.RED);

			}
		}
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.trade_log_detail, R.drawable.ic_arrow_back);
		tProjectName = (TextView) findViewById(R.id.project_name);
		tTradeTime = (TextView) findViewById(R.id.trade_time);
		tTradeAmount = (TextView) findViewById(R.id.trade_log_amount);
		tTradeStatus = (TextView) findViewById(R.id.trade_status);
	}

	/**
	 * Left empty, because loading starts in onStart and the data arrives through onEvent.
	 */
	@Override
	public void initData() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The top bar's back arrow arrives as android.R.id.home and closes the screen; the call
		// still goes on to super.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands this instance to AppManager, pairing the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(TradeLogDetailActivity.this);
	}
}

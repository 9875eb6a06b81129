/*
 * Shows one repayment record: project name and code, annual rate, principal, interest and
 * repayment date, plus two extra rows for an added rate and an added amount when both exist. The
 * record is not passed in the intent. A caller stores it with TyhApplication.setRepayRecord, and
 * onCreate reads it back. initComponent must run before initData, because initData writes to the
 * views that initComponent looks up. Nothing is loaded from the network here.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.touyinghang.entity.RepayRecord;
import com.fenvozo.touyinghang.util.AppManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;

public class TradeLogDetailTwoActivity extends BaseActivity {


	/**
	 * The cast succeeds only when the app's Application object is a TyhApplication.
	 */
	private TyhApplication application;
	// 页面控件
	private TextView tvTitle;
	private TextView tvBianma;
	private TextView tvYearProfit;
	private TextView tvBenjin;
	private TextView tvShouyi;
	private TextView tvEndTime;
	private LinearLayout llDetailTrade1;
	private LinearLayout llDetailTrade2;
	private TextView tvLuckProfit;
	private TextView tvAddProfit;
	private View viewDetail1;
	private View viewDetail2;

	/**
	 * Filled in initData; a null in either one hides both extra rows.
	 */
	private BigDecimal addRate;
	private BigDecimal addAmount;
	private RepayRecord repayRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_log_detail1);
		AppManager.getAppManager().addActivity(this);
		// 先获取当前application传递过来的数据，以便展现
		application = (TyhApplication) this.getApplication();
		// Read before initData, which dereferences repayRecord and its project. A new app process
		// (the screen restored) holds no record, so there is nothing to show.
		repayRecord = application.getRepayRecord();
		if (repayRecord == null) {
			finish();
			return;
		}
		initComponent();
		initData();
	}

	/**
	 * Empty lifecycle overrides: this screen starts no work, so there is nothing to register or
	 * cancel.
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.trade_log_detail, R.drawable.ic_arrow_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvBianma = (TextView) findViewById(R.id.tv_bianma);
		tvYearProfit = (TextView) findViewById(R.id.tv_year_profit);
		tvBenjin = (TextView) findViewById(R.id.tv_benjin);
		tvShouyi = (TextView) findViewById(R.id.tv_shouyi);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		llDetailTrade1 = (LinearLayout) findViewById(R.id.ll_detail_trade1);
		llDetailTrade2 = (LinearLayout) findViewById(R.id.ll_detail_trade2);
		tvLuckProfit = (TextView) findViewById(R.id.tv_luck_profit);
		tvAddProfit = (TextView) findViewById(R.id.tv_add_profit);
		viewDetail1 = findViewById(R.id.view_detail1);
		viewDetail2 = findViewById(R.id.view_detail2);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void initData() {
		addRate = repayRecord.getAddRate();
		addAmount = repayRecord.getAddAmount();
		// Both values must be non-null to show the two extra rows, so if only one is null, neither
		// row shows. The divider views swap the other way: they are VISIBLE when the rows are
		// hidden and INVISIBLE, still taking up space, when the rows show.
		if ((addRate == null) || (addAmount == null)) {
			llDetailTrade1.setVisibility(View.GONE);
			llDetailTrade2.setVisibility(View.GONE);
			viewDetail1.setVisibility(View.VISIBLE);
			viewDetail2.setVisibility(View.VISIBLE);

		} else {
			llDetailTrade1.setVisibility(View.VISIBLE);
			llDetailTrade2.setVisibility(View.VISIBLE);
			viewDetail1.setVisibility(View.INVISIBLE);
			viewDetail2.setVisibility(View.INVISIBLE);
			// Truncated to two decimals: an added rate of 1.256 shows as "1.25%" and an amount of
			// 3.999 as "3.99元".
			tvLuckProfit.setText(addRate.setScale(2, RoundingMode.DOWN).toString() + "%");
			tvAddProfit.setText(addAmount.setScale(2, RoundingMode.DOWN).toString() + "元");
		}
		// The "" prefix turns a null name or code into the text "null" instead of throwing, but
		// getProject() itself must not return null.
		tvTitle.setText("" + repayRecord.getProject().getName());
		tvBianma.setText("" + repayRecord.getProject().getCode());
		// String concatenation calls toString itself, so this matches the other amounts; a rate of
		// 8.5 shows as "8.50%".
		tvYearProfit.setText(repayRecord.getProject().getInvestorInterestRate().setScale(2, RoundingMode.DOWN) + "%");
		// Principal and interest show two decimals with no unit; a null value throws
		// NullPointerException.
		tvBenjin.setText(repayRecord.getCapital().setScale(2, RoundingMode.DOWN).toString());
		tvShouyi.setText(repayRecord.getInterest().setScale(2, RoundingMode.DOWN).toString());
		// Shows the date only, with no time, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		tvEndTime.setText("" + formatter.format(repayRecord.getRepayDate()));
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
		// Pairs addActivity in onCreate; it also runs after the early finish() when no record was
		// stored.
		AppManager.getAppManager().finishActivity(TradeLogDetailTwoActivity.this);
	}
}

/*
 * Lets the user choose how many units of the current project to buy, shows the total price and
 * expected earnings for that count, and submits the purchase confirmation. onCreate reads the
 * project from the application object and works out the starting totals for one unit before the
 * views are bound. The TextWatcher on the count field then recalculates the totals on every edit,
 * including edits made by the plus and minus buttons. confirmPay starts an
 * InvestPurchaseConfirmTask, and its result comes back as an InvestPurchaseConfirmEvent, which is
 * handled only while the activity is registered with EventBus between onStart and onStop. On
 * success it stores the prize objects on the application, opens PayActivity with the purchase
 * details and finishes.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.invest.InvestPurchaseConfirmResBody;
import com.fenvozo.touyinghang.event.InvestPurchaseConfirmEvent;
import com.fenvozo.touyinghang.task.invest.InvestPurchaseConfirmTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.NumberInputFilter;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class ConfirmPayActivity extends Activity implements View.OnClickListener {

    private String accountNo;
    private TextView mBuySumConfirm, mEarningRate;
    private ImageButton mAddBtn, mDecreaseBtn;
    private EditText mBuyCountTv;
    /**
     * buyCount starts at 1 so that it matches the totals computed in onCreate; buySum is the
     * project's circulation and is the upper limit the watcher enforces on buyCount.
     */
    private int buyCount = 1, buySum;

    /**
     * unitPrice and earingRate are read once from the project, while totalPrice and sumAmount are
     * recalculated together each time the watcher accepts a new count.
     */
    private BigDecimal unitPrice, earingRate, totalPrice, sumAmount;
    private int deadLine;

    private TextWatcher mTextWatcher;
    private TyhApplication application;
    private TextView mRepayAccNo;
    private String projectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay);
        AppManager.getAppManager().addActivity(this);
        accountNo = getIntent().getStringExtra("accountNo");
        application = (TyhApplication) getApplication();
        // The project must already be set on the application before this activity starts, because
        // a null project would throw on the getName call below.
        Project project = application.getProject();
        projectName = project.getName();
        buySum = project.getCirculation();
        unitPrice = project.getMinInvestAmount();
        deadLine = project.getDuration();
        earingRate = project.getInvestorInterestRate();
        // Both totals round down to two decimals at every step. For unitPrice 100, earingRate 12,
        // deadLine 30 and one unit, the total is 100.00, 1200.00/365 gives 3.28, dividing by 100
        // gives 0.03, and multiplying by 30 gives 0.90 rather than the unrounded 0.986.
        totalPrice = BigDecimal.valueOf(buyCount).multiply(unitPrice).setScale(2, BigDecimal.ROUND_DOWN);
        // Expected earnings: total price * annual rate (percent) / 365 * duration in days
        sumAmount = (totalPrice.multiply(earingRate)).divide(BigDecimal.valueOf(365), 2, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN).multiply(BigDecimal.valueOf(deadLine));
        // initComponent must run first, because initData writes to the views that it looks up.
        initComponent();
        initData();
    }

    public void initComponent() {
        mEarningRate = (TextView) findViewById(R.id.earnings_rate);
        mBuySumConfirm = (TextView) findViewById(R.id.buy_sum_confirm);
        mRepayAccNo = (TextView) findViewById(R.id.repayAccNo);
        mAddBtn = (ImageButton) findViewById(R.id.add_btn);
        mDecreaseBtn = (ImageButton) findViewById(R.id.decrease_btn);

        mBuyCountTv = (EditText) findViewById(R.id.buy_count_tv);
        mBuyCountTv.requestFocus();
        mBuyCountTv.setFilters(new InputFilter[]{new NumberInputFilter()});
        // Places the cursor after any existing text so that typing appends digits.
        mBuyCountTv.setSelection(mBuyCountTv.getText().length());
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself so that the setText calls below do not call
                // afterTextChanged again; every exit path attaches it again.
                mBuyCountTv.removeTextChangedListener(mTextWatcher);
                try {
                    buyCount = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // An empty field sets the count to 0 and returns early, so the price labels
                    // keep their last values; confirmPay then refuses a count of 0.
                    if (s.length() == 0) {
                        buyCount = 0;
                        mBuyCountTv.setText("");
                        mBuyCountTv.setSelection(mBuyCountTv.getText().length());
                        mBuyCountTv.addTextChangedListener(mTextWatcher);
                        return;
                    } else {
                        // Non-empty text that cannot be parsed, such as a number beyond the int
                        // range, is treated as the maximum count.
                        buyCount = buySum;
                    }
                }
                // The count is clamped to the circulation, so with buySum 50, typing 80 becomes 50
                // and a toast shows the limit.
                if (buyCount > buySum) {
                    buyCount = buySum;
                    Toast.makeText(ConfirmPayActivity.this, "最多只能买" + String.valueOf(buySum) + "份", Toast.LENGTH_SHORT).show();
                }
                // Writes back the normalised number, so "007" is shown as "7".
                mBuyCountTv.setText(buyCount + "");
                mBuyCountTv.setSelection(mBuyCountTv.getText().length());
                mBuyCountTv.addTextChangedListener(mTextWatcher);
                totalPrice = BigDecimal.valueOf(buyCount).multiply(unitPrice).setScale(2, BigDecimal.ROUND_DOWN);
                sumAmount = (totalPrice.multiply(earingRate)).divide(BigDecimal.valueOf(365), 2, BigDecimal.ROUND_DOWN).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_DOWN).multiply(BigDecimal.valueOf(deadLine));
                mEarningRate.setText(sumAmount.toString() + "元");
                mBuySumConfirm.setText(totalPrice.toString() + "元");
                // The colour range stops one character short of the end, which leaves out the
                // trailing 元 added above.
                TextViewUtil.setTextColor(0, mEarningRate.length() - 1, mEarningRate, getResources().getColor(R.color.invest_earnings_rate_text_color));
                TextViewUtil.setTextColor(0, mBuySumConfirm.length() - 1, mBuySumConfirm, getResources().getColor(R.color.btn_background));
            }
        };
        mBuyCountTv.addTextChangedListener(mTextWatcher);
    }

    public void initData() {
        mEarningRate.setText(sumAmount.toString() + "元");
        mRepayAccNo.setText(accountNo);
        mBuySumConfirm.setText(totalPrice.toString() + "元");
        TextViewUtil.setTextColor(0, mEarningRate.length() - 1, mEarningRate, getResources().getColor(R.color.invest_earnings_rate_text_color));
        TextViewUtil.setTextColor(0, mBuySumConfirm.length() - 1, mBuySumConfirm, getResources().getColor(R.color.btn_background));
        // Both buttons are handled in onClick through this activity's OnClickListener.
        mAddBtn.setOnClickListener(this);
        mDecreaseBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription lasts only from onStart to onStop, so an event posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEvent name and its parameter type.
     */
    public void onEvent(InvestPurchaseConfirmEvent event) {
        // Only these three result codes are handled; any other code leaves the screen unchanged.
        switch (event.getResponseEntity().getResultCode()) {
            case ServiceCode.PROJECT_PURCHASE_CONFIRM_SUCCESS:
                InvestPurchaseConfirmResBody body = event.getResponseEntity().getBody();
                BigDecimal interest = body.getInterest();
                String str = interest.toString();
                AllPrize allPrize = body.getAllPrize();
                AllPrize luckyTicket = body.getLuckyTicket();
                BigDecimal activityAmount = body.getActivityAmount();
                BigDecimal luckyAmount = body.getLuckyAmount();
                BigDecimal cashRedAmount = body.getCashRedAmount();
                // The four branches differ in which bonus amounts go into the intent:
                // activityAmount only when allPrize is present, luckyAmount only when luckyTicket
                // is present, and cashRedAmount only when both are absent and it is non-null.
                if (allPrize != null && luckyTicket != null) {
                    application.setAllPrize(allPrize);
                    application.setLuckyTicket(luckyTicket);
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("investCnt", buyCount)
                            .putExtra("projectname", projectName)
                            .putExtra("amount", totalPrice.doubleValue())
                            .putExtra("interest", str)
                            .putExtra("activityAmount", activityAmount.toString())
                            .putExtra("luckyAmount", luckyAmount.toString()));
                } else if (allPrize != null && luckyTicket == null) {
                    application.setAllPrize(allPrize);
                    // Setting the absent prize to null means the application holds nothing left
                    // over from an earlier confirmation.
                    application.setLuckyTicket(null);
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("investCnt", buyCount)
                            .putExtra("projectname", projectName)
                            .putExtra("amount", totalPrice.doubleValue())
                            .putExtra("interest", str)
                            .putExtra("activityAmount", activityAmount.toString()));
                } else if (allPrize == null && luckyTicket != null) {
                    application.setAllPrize(null);
                    application.setLuckyTicket(luckyTicket);
                    startActivity(new Intent(this, PayActivity.class)
                            .putExtra("investCnt", buyCount)
                            .putExtra("projectname", projectName)
                            .putExtra("amount", totalPrice.doubleValue())
                            .putExtra("interest", str)
                            .putExtra("luckyAmount", luckyAmount.toString()));
                } else {
                    application.setAllPrize(null);
                    application.setLuckyTicket(null);
                    if (cashRedAmount != null) {
                        startActivity(new Intent(this, PayActivity.class)
                                .putExtra("investCnt", buyCount)
                                .putExtra("projectname", projectName)
                                .putExtra("amount", totalPrice.doubleValue())
                                .putExtra("interest", str)
                                .putExtra("cashRedAmount", cashRedAmount.toString()));
                    } else {
                        startActivity(new Intent(this, PayActivity.class)
                                .putExtra("investCnt", buyCount)
                                .putExtra("projectname", projectName)
                                .putExtra("amount", totalPrice.doubleValue())
                                .putExtra("interest", str));
                    }
                }
                // Finishing removes this screen, so going back from PayActivity does not return to
                // the count picker.
                this.finish();
                break;
            // Both error codes show the server's result message as a toast.
            case ServiceCode.SYSTEM_ERROR:
                StringUtils.toastText(event.getResponseEntity().getResultMessage(), this, Toast.LENGTH_SHORT);
                break;
            case ServiceCode.PROJECT_PURCHASE_CONFIRM_NOT_EXISTS:
                StringUtils.toastText(event.getResponseEntity().getResultMessage(), this, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void confirmPay(View view) {
        // A count of 0 can only come from an emptied input field, because the buttons never go
        // below 1.
        if (buyCount == 0) {
            Toast.makeText(this, "最少购买1份", Toast.LENGTH_SHORT).show();
        } else {
            String user_id;
            if (application.getUserInfo() != null) {
                user_id = application.getUserInfo().getUserId();
            } else {
                // When no user is logged in on the application, the id is read from the private
                // "user_id" preferences file, with an empty string if it is missing.
                SharedPreferences preferences = getSharedPreferences("user_id",MODE_PRIVATE);
                user_id = preferences.getString("user_id","");
            }
            // The task carries the user id, the project id and the current count; its result
            // arrives later through onEvent.
            InvestPurchaseConfirmTask investPurchaseConfirmTask = new InvestPurchaseConfirmTask(user_id, application.getProject().getId(), buyCount, this);
            investPurchaseConfirmTask.setPlatformCode(application.getProject().getChannelCode());
            investPurchaseConfirmTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrease_btn:
                // The minus button stops at 1.
                if (buyCount > 1) {
                    buyCount--;
                    // setText triggers the watcher, which recalculates totalPrice and sumAmount
                    // and refreshes the labels, so the label updates that follow show values that
                    // are already current.
                    mBuyCountTv.setText(buyCount + "");
                    mEarningRate.setText(sumAmount.toString() + "元");
                    mBuySumConfirm.setText(totalPrice.toString() + "元");
                    TextViewUtil.setTextColor(0, mEarningRate.length() - 1, mEarningRate, getResources().getColor(R.color.invest_earnings_rate_text_color));
                    TextViewUtil.setTextColor(0, mBuySumConfirm.length() - 1, mBuySumConfirm, getResources().getColor(R.color.btn_background));
                }
                break;
            case R.id.add_btn:
                // The plus button has no limit here; the watcher clamps the result to buySum and
                // shows the limit toast.
                buyCount++;
                mBuyCountTv.setText(buyCount + "");
                mEarningRate.setText(sumAmount.toString() + "元");
                mBuySumConfirm.setText(totalPrice.toString() + "元");
                TextViewUtil.setTextColor(0, mEarningRate.length() - 1, mEarningRate, getResources().getColor(R.color.invest_earnings_rate_text_color));
                TextViewUtil.setTextColor(0, mBuySumConfirm.length() - 1, mBuySumConfirm, getResources().getColor(R.color.btn_background));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);

    }


}

/*
 * Summarises the user's investments: total invested, income earned and expected revenue. onStart
 * runs AllMyInvestTask for the stored user id, and the answer comes back as an AllMyInvestEvent
 * through EventBus to onEvent, which fills the three amounts or sets them to zero. The
 * subscription lasts from onStart to onStop, so results arrive only while the screen is visible.
 * The button opens ActivityMyInvest.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.AllMyInvestEvent;
import com.fenvozo.touyinghang.task.invest.AllMyInvestTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 我的投资
 */
public class ActivityInvestAll extends BaseActivity {
    private static final String TAG = "ActivityInvestAll";
    private String userId;

    private TextView allMoney;
    private TextView getMoney;
    private TextView preMoney;

    private Button goButton;

    private AllMyInvestTask mTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_all);
        AppManager.getAppManager().addActivity(this);

        // Read from the private preferences file "user_id"; if no id is stored this is null and is
        // passed to the task as is.
        userId = getSharedPreferences("user_id",MODE_PRIVATE).getString("user_id",null);

        initComponent();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the task starts, so a subscriber exists when the result event is
        // posted.
        EventBus.getDefault().register(this);
        // Created once per instance; onStop drops a task whose result has not arrived, so only then
        // does returning to the screen fetch again.
        if (mTask==null) {
            mTask = new AllMyInvestTask(userId,this);
            mTask.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // mTask is always non-null here because onStart sets it. A finished task is kept, so
        // coming back does not refetch; an unfinished one is dropped, and an event it posts later
        // finds no subscriber.
        if (mTask.getStatus() != AsyncTask.Status.FINISHED) mTask = null;
    }

    /**
     * EventBus calls this on the thread that posted the event; the view updates below need that to
     * be the main thread.
     */
    public void onEvent(AllMyInvestEvent event) {
        // A null response is treated as a network failure.
        if (event.getResponseEntity()!=null) {
            // A result code other than the two handled leaves the amounts as they were and shows
            // no message.
            switch (event.getResponseEntity().getResultCode()) {
                case ServiceCode.REPAY_TOTAL_SUCCESS:
                    // Each amount is shown with BigDecimal.toString at the scale received, so
                    // 1200.50 appears as 1200.50元.
                    BigDecimal investTotal = event.getResponseEntity().getBody().getInvestTotal();
                    BigDecimal incomeTotal = event.getResponseEntity().getBody().getIncomeTotal();
                    BigDecimal revenueTotal = event.getResponseEntity().getBody().getRevenueTotal();

                    allMoney.setText(investTotal.toString()+"元");
                    getMoney.setText(incomeTotal.toString()+"元");
                    preMoney.setText(revenueTotal.toString()+"元");
                    break;
                // No investments: a short toast, and all three amounts are set to zero.
                case ServiceCode.REPAY_TOTAL_NOT_EXISTS:
                    StringUtils.toastText("暂无投资",this,Toast.LENGTH_SHORT);
                    allMoney.setText("0元");
                    getMoney.setText("0元");
                    preMoney.setText("0元");
                    break;
            }
        }else{
            StringUtils.toastText("网络连接异常，请检查网络",this,Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.my_invest, R.drawable.ic_arrow_back);

        allMoney = (TextView) findViewById(R.id.invest_pay_money);
        getMoney = (TextView) findViewById(R.id.invest_get_money);
        preMoney = (TextView) findViewById(R.id.invest_pre_money);
        goButton = (Button) findViewById(R.id.invest_all_go);
    }

    @Override
    public void initData() {
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detailed list of the user's investments.
                Intent intent = new Intent(ActivityInvestAll.this,ActivityMyInvest.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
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

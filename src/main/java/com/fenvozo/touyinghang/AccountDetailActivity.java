/*
 * Shows one investment account's bound bank card, its electronic account number and its balance.
 * The account id and platform code come from intent extras. onStart registers on the EventBus and
 * runs InvestAccountDetailTask, and the resulting InvestAccountDetailEvent fills the labels. Name,
 * card and bank come from the application's real account, while the electronic account number and
 * the balance come from the response.
 */
package com.fenvozo.touyinghang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.event.InvestAccountDetailEvent;
import com.fenvozo.touyinghang.task.account.InvestAccountDetailTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;

public class AccountDetailActivity extends BaseActivity {
    private static final String TAG = AccountDetailActivity.class.getSimpleName();
    private String accountId;
    private String platformCode;
    private TextView accountName;
    private TextView accountCard;
    private TextView accountBank;
    private TextView accountElec;
    private TextView remainAmount;
    private TyhApplication application;
    private InvestAccountDetailTask detailTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_detail);
        AppManager.getAppManager().addActivity(this);

        // Read under the "account_id" and "platform_code" keys and passed unchanged to the detail
        // task.
        accountId = getIntent().getStringExtra("account_id");

        platformCode = getIntent().getStringExtra("platform_code");

        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar("银行账户信息", R.drawable.ic_arrow_back);
        accountName = (TextView) findViewById(R.id.bind_account_name);
        accountCard = (TextView) findViewById(R.id.bind_account_card);
        accountBank = (TextView) findViewById(R.id.bind_account_bank);
        accountElec = (TextView) findViewById(R.id.electric_account_no);
        remainAmount = (TextView) findViewById(R.id.remain_amount);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Created once per instance; onStop drops a task whose result has not arrived, so only then
        // does coming back fetch again. Registration happens first, so the response event has a
        // subscriber.
        if (detailTask == null) {
            detailTask = new InvestAccountDetailTask(accountId, platformCode, this);
            detailTask.execute();
        }
    }

    @Override
    public void initData() {
        // Assigned in onCreate, before onStart starts the task, so onEvent can rely on it.
        application = (TyhApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEvent(InvestAccountDetailEvent event) {
        // A missing response or any other code leaves the labels unchanged and shows no message.
        if (event.getResponseEntity() != null && ServiceCode.IVEST_ACCOUNT_DETAIL_SUCCESS.equals(
                event.getResponseEntity().getResultCode())) {
            UserInvestAccount accountInfo = event.getResponseEntity().getBody().getUserInvestAccount();
            String no = ChTools.hintInfo(application.getUserRealAccount().getAccountNo());
            accountName.setText("姓名：  " + ChTools.hintNameInfo(application.getUserRealAccount().getAccountName()));
            accountCard.setText("银行卡号：  " + no);
            accountBank.setText("开户行：  " + application.getUserRealAccount().getBankName());
            accountElec.setText("电子账户号：  " + ChTools.hintInfo(accountInfo.getAccountNo()));
            // The balance is cut, not rounded, to two places: 12.349 shows as "12.34元".
            remainAmount.setText("余额：  " + accountInfo.getRemainAmount()
                    .setScale(2, RoundingMode.DOWN) + "元");
        }
    }

    @Override
    protected void onStop() {
        // Unregistering first means a result arriving after stop is not delivered to this screen.
        EventBus.getDefault().unregister(this);
        if (detailTask.getStatus() != AsyncTask.Status.FINISHED) detailTask = null;
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes this screen, returning to whatever lies beneath it.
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
        // Removes this activity from the AppManager list it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Lists the user's cards in a RecyclerView through ChangeCardAdapter, with the data taken from the
 * shared TyhApplication object rather than loaded here. The "mainsetting" extra picks the mode. A
 * value of 1 hides the current-pay-card section and dividers, retitles the screen and gives the
 * adapter investment accounts. Any other value, including 0 when the extra is absent, gives the
 * adapter quick cards and their total. initComponent must run before initData, because it reads
 * mainsetting and creates the adapter that initData fills. The screen returns to its caller either
 * with result code 6 to ask for a new card, or through sendResult with the chosen card name.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.touyinghang.adapter.ChangeCardAdapter;
import com.fenvozo.touyinghang.entity.QuickCard;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.util.AppManager;

import java.util.ArrayList;

public class ChangePayActivity extends Activity {

    private TyhApplication application;
    private Context mContext;
    private RecyclerView           mRecyclerView;
    private ChangeCardAdapter      adapter;
    private LinearLayoutCompat mLinear;
    private TextView               mPayUserName;
    private TextView               mAccountNo;
    private ImageView              mBankLogo;
    private ImageView addPayCard;
    private ImageView              defaultPay;
    private TextView tvChangePay;
    private TextView tvChangePayTitle;
    private RelativeLayout rlChangePay;
    private ArrayList<QuickCard> quickCards;
    private Integer total;
    /**
     * A value of 1 means account-list mode. It is read from the launching intent in initComponent
     * and checked again in initData.
     */
    private int mainsetting;
    private View v1;
    private View v2;
    private View v3;
    private ArrayList<UserInvestAccount> userInvestAccounts;
    private static final String TAG = "ChangePayActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    public void initComponent() {
        mContext = this;
        mRecyclerView = (RecyclerView) findViewById(R.id.change_pay_card_list_recyclerView);
        // Fixed size lets the RecyclerView skip measuring itself again when the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinear = (LinearLayoutCompat) findViewById(R.id.my_tyh_linear);
        mPayUserName = (TextView) findViewById(R.id.change_pay_user_name);
        mAccountNo = (TextView) findViewById(R.id.account_no);    // 显示当前支付卡
        mBankLogo = (ImageView) findViewById(R.id.change_pay_bank_logo);  // 显示银行图标
        addPayCard = (ImageView) findViewById(R.id.add_pay_card); //  设置添加支付卡
        defaultPay = (ImageView) findViewById(R.id.default_pay_account);  // 设置默认支付卡
        tvChangePay = (TextView) findViewById(R.id.tv_change_pay);  // 布局
        tvChangePayTitle = (TextView) findViewById(R.id.tv_change_pay_title);  // 布局
        rlChangePay = (RelativeLayout) findViewById(R.id.rl_change_pay);
        v1 = findViewById(R.id.v1);                     // 分割线
        v2 = findViewById(R.id.v2);                     // 分割线
        v3 = findViewById(R.id.v3);                     // 分割线
                // A missing extra gives 0, which selects the card-choosing mode.
                mainsetting = getIntent().getIntExtra("mainsetting", 0);
                if(mainsetting == 1){
                            mLinear.setVisibility(View.GONE);
                            rlChangePay.setVisibility(View.GONE);
                            tvChangePay.setVisibility(View.GONE);
                            tvChangePayTitle.setText("账户列表");
                            v1.setVisibility(View.GONE);
                            v2.setVisibility(View.GONE);
                            v3.setVisibility(View.GONE);
                }

        // The adapter is created and attached here, empty. initData supplies its data afterwards.
        application = (TyhApplication) getApplication();
        adapter = new ChangeCardAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
    }

    public void initData() {
        // Fetched in both modes but given to the adapter only in mode 1.
        userInvestAccounts = application.getUserInvestAccounts();
        if(mainsetting == 1){
            adapter.setUserInvestAccounts(userInvestAccounts);
            adapter.setMainsetting(1);
        }else {
            quickCards = application.getQuickCards();
            total = application.getTotal();
            adapter.setQuickCards(quickCards);
            adapter.setTotal(total);
        }
        // The views are filled only when the application holds a real account. Appending "" turns
        // a null field into the text "null".
        if (application.getUserRealAccount() != null) {
            mPayUserName.setText(application.getUserRealAccount().getAccountName() + "");
            mAccountNo.setText(application.getUserRealAccount().getAccountNo() + ""); // 底下显示当前购买的银行卡号
        }
        addPayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("quick_pay_no", true);
                // Result code 6 with quick_pay_no set to true tells the caller to add a pay card
                // rather than pick one. The code is neither RESULT_OK nor RESULT_CANCELED, so the
                // caller must check for 6 itself.
                setResult(6, intent);
                finish();
            }
        });

    }


    /**
     * Returns the chosen card name with RESULT_OK.
     */
    public void sendResult(String name) {
        Intent intent = new Intent();
        intent.putExtra("quick_card", name);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Hands this activity back to AppManager, pairing the addActivity call in onCreate.
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Shows the user's bound bank account and a list of investment accounts, and opens the recharge,
 * cash-out and account-binding screens. The lifecycle drives it: onStart reads the user id and the
 * cached real account and registers for EventBus events, onResume rebuilds the layout and runs
 * initComponent then initData, and onStop unregisters. Server queries run as tasks, and their
 * results are handled in the three onEvent methods. Those methods fill the views and store results
 * on the TyhApplication object so that later resumes can reuse them. Adding an account needs a
 * successful investment account query first, then a platform config query, before the binding
 * screen opens.
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.adapter.AccountAdapter;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.UserRealAccount;
import com.fenvozo.touyinghang.entity.response.account.InvestAccountQueryResBody;
import com.fenvozo.touyinghang.entity.response.other.QueryPlatformConfigResBody;
import com.fenvozo.touyinghang.event.InvestAccountQueryEvent;
import com.fenvozo.touyinghang.event.QueryPlatformConfigEvent;
import com.fenvozo.touyinghang.event.RealAccountQueryEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.account.InvestAccountQueryTask;
import com.fenvozo.touyinghang.task.account.RealAccountQueryTask;
import com.fenvozo.touyinghang.task.other.QueryPlatformConfigTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;
import com.fenvozo.touyinghang.util.IDialogListener;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定账户
 */

public class AccountActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private String strBankCode = "";
    private String strCardCode = "";
    private int i = 0;
    /**
     * accountName, accountNo and identityCode stay empty strings until a real account query
     * succeeds here. They are sent as extras to the binding screen with whatever values they hold
     * at that moment.
     */
    private String accountName = "";
    private String accountNo = "";
    private String identityCode = "";
    private boolean isFirstAdd = true;
    private Intent mIntent;
     private TextView mAccountText;
     private TextView mActivate_btn;
     private FrameLayout frameLayout;
    private Dialog mDialog = null;
    private String userId;
    private AccountAdapter adapter;
    /**
     * Kept across resumes: while it is non-null, initData shows the accounts cached on the
     * application instead of querying again. The application's refresh flag clears it to force a
     * new query.
     */
    private InvestAccountQueryTask investTask;
    private TyhApplication application;
    /**
     * Null until an investment account query succeeds in this activity. The add-account button
     * will not go on while it is null, which also keeps the size comparison in the platform config
     * handler from meeting null.
     */
    private ArrayList<UserInvestAccount> eaccountInfos;
    private ImageView addAccount;
    private Button mAddMoney;
    private Button mGetMoney;
    private UserRealAccount userRealAccount;
    private TextView mAccountName;
    private TextView mAccountNo;

    private String mrAccount;

    private List<QueryPlatformConfigResBody.Channel> platformConfigs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with AppManager. onDestroy hands the same instance back through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initComponent() {
        super.setTopBar("银行账户", R.drawable.ic_arrow_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.account_list_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addAccount = (ImageView)findViewById(R.id.add_account);
        mAddMoney = (Button)findViewById(R.id.account_add_money);
        mGetMoney = (Button)findViewById(R.id.account_get_money);
        mAccountName = (TextView)findViewById(R.id.account_name);
        mAccountNo = (TextView)findViewById(R.id.account_bank_no);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // userId is null if no id has been saved, and that null is passed on to the query tasks.
        SharedPreferences share = getSharedPreferences("user_id", MODE_PRIVATE);
        userId = share.getString("user_id", null);
        // Registered here and unregistered in onStop, so the onEvent handlers only receive events
        // while the activity is started.
        EventBus.getDefault().register(this);
        application = (TyhApplication) getApplication();
        // Read here, before onResume, so that initData can show the cached real account straight
        // away.
        userRealAccount = application.getUserRealAccount();
        // A fresh real account query is sent only when the launching intent sets
        // bind_success_flag. Otherwise the cached account is shown as it is.
        boolean bind_success_flag = getIntent().getBooleanExtra("bind_success_flag",false);
        if(bind_success_flag){
            new RealAccountQueryTask(userId, this).execute();
        }
    }
    @Override
    public void initData() {
        if(userRealAccount!=null){
            mAccountNo.setText(ChTools.hintInfo(userRealAccount.getAccountNo()));//银行账号
            mAccountName.setText(ChTools.hintNameInfo(userRealAccount.getAccountName()));//户名
        }

        // Example: if the refresh flag is set, the cached task is dropped and the flag is reset,
        // so the branch below sends a fresh query. On a plain second resume the task is kept, and
        // the adapter is built from the cached list, with the list size passed as the count.
        boolean refresh = application.isAccountRefresh();
        if (refresh) {
            investTask = null;
            application.setAccountRefresh(false);
        }
        if (investTask == null) {
            investTask = new InvestAccountQueryTask(userId, this);
            investTask.execute();
        } else {
            if(application.getUserInvestAccounts()!=null) {
                adapter = new AccountAdapter(application.getUserInvestAccounts(), application.getUserInvestAccounts().size(), this);
                mRecyclerView.setAdapter(adapter);
            }
        }
        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // eaccountInfos is set only by a successful investment query, so a failed or
                // still-pending query blocks adding and shows the same failure toast.
                if(eaccountInfos==null){
                    StringUtils.toastText("投资账户查询失败", AccountActivity.this, Toast.LENGTH_SHORT);
                }else {
                    new QueryPlatformConfigTask(AccountActivity.this).execute();
                }
            }
        });
        mAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this,AccountRechargeActivity.class);
                startActivity(intent);
            }
        });
        mGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this,AccountCashoutActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * setContentView runs on every resume, so the views, adapter and listeners are all rebuilt
     * each time. initComponent must come before initData because initData writes to the views that
     * initComponent finds.
     */
    protected void onResume() {
        super.onResume();
        setContentView(R.layout.activity_account_list);
        initComponent();
        initData();
    }

    /**
     * Success needs both a response and the investment-success result code. Anything else,
     * including a null response, only shows a toast and leaves eaccountInfos as it was.
     */
    public void onEvent(InvestAccountQueryEvent event) {
        ResponseEntity<InvestAccountQueryResBody> responseEntity = event.getResBodyResponseEntity();
        if (responseEntity != null && ServiceCode.IVEST_ACCOUNT_QUERY_SUCCESS.equals(responseEntity.getResultCode())) {
            InvestAccountQueryResBody eaccountListResBody = responseEntity.getBody();
            eaccountInfos = eaccountListResBody.getInvestAccounts();
            Integer total = eaccountListResBody.getTotal();
            // Cached on the application so that later resumes can show the list without a new
            // query.
            application.setUserInvestAccounts(eaccountInfos);
            // This path gives the adapter the server's total, while the cached path in initData
            // passes the list size instead.
            adapter = new AccountAdapter(eaccountInfos, total, this);
            mRecyclerView.setAdapter(adapter);

        } else {
            StringUtils.toastText("投资账户查询失败", this, Toast.LENGTH_SHORT);
        }
    }
    /**
     * A null response is treated as a network failure. Only REALACCOUNT_QUERY updates the fields
     * and views, and unrecognised result codes are ignored without a message.
     */
    public void onEvent(RealAccountQueryEvent event) {
        if (event.getResponseEntity() == null) {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            switch (event.getResponseEntity().getResultCode()) {
                case ServiceCode.REALACCOUNT_QUERY:
                    accountName = event.getResponseEntity().getBody().getUserRealAccount().getAccountName();
                     accountNo = event.getResponseEntity().getBody().getUserRealAccount().getAccountNo();
                     identityCode = event.getResponseEntity().getBody().getUserRealAccount().getIdentityCode();
                    // Also stored on the application, so a later onStart reads the updated
                    // account.
                    application.setUserRealAccount(event.getResponseEntity().getBody().getUserRealAccount());
                    mAccountNo.setText(ChTools.hintInfo(accountNo));
                    mAccountName.setText(ChTools.hintNameInfo(accountName));

                    break;
                case ServiceCode.REALACCOUNT_NOT_EXISTS:  // 添加账户失败
                    Toast.makeText(this, "添加电子账户失败,请重新操作", Toast.LENGTH_SHORT)
                            .show();

                    break;
                case ServiceCode.SYSTEM_ERROR:  // 系统内部异常
                    Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

        }

    }

    public void onEvent(QueryPlatformConfigEvent event) {
        mIntent=new Intent(this,LikeSpinnerActivity.class);
        if (event.getResponseEntity() == null) {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        } else {
            ResponseEntity<QueryPlatformConfigResBody> responseEntity = event
                    .getResponseEntity();
            final String resultCode = responseEntity.getResultCode();
            switch (resultCode) {
                case ServiceCode.PLATFORM_CODE_SUCCESS:

                    QueryPlatformConfigResBody queryPlatformConfigResBody = responseEntity.getBody();
                    platformConfigs = queryPlatformConfigResBody.getPlatformConfigs();
                    // Example: with 3 platform channels and 3 investment accounts, the user is
                    // told no bank is left. With 3 channels and 2 accounts, the binding screen
                    // opens. Only the counts are compared, not which banks match.
                    if(platformConfigs.size() == eaccountInfos.size()){
                        TextViewUtil textViewUtil = new TextViewUtil();
                        // The listener refers to textViewUtil so that its button can dismiss the
                        // dialog held in that object's mDialog field.
                        textViewUtil.getDialog(this,"此平台，您已无其他银行可开通电子账户","确定", false, new IDialogListener() {

                            @Override
                            public void doSomethingIfSuccess() {
                                textViewUtil.mDialog.dismiss();
                            }
                        });
                    }else{
                        // The extras carry what the real account query last filled in, or empty
                        // strings if it has not succeeded in this activity.
                        Intent intent = new Intent(this,BindElectricActivity.class);
                        intent.putExtra("accountName",accountName);
                        intent.putExtra("accountNo",accountNo);
                        intent.putExtra("identityCode",identityCode);
                        intent.putExtra("userId",userId);
                        startActivity(intent);
                    }
                    break;
                // Every result code other than success gets the same generic failure toast.
                default:
                    Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }

        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    protected void onPause() {
        super.onPause();
    }
    private void init() {
        setTopBar(R.string.electric_account, 0);
        frameLayout = (FrameLayout) findViewById(R.id.activate_btn_layout);
        mAccountText = (TextView) findViewById(R.id.successful_account_text);
        mActivate_btn = (TextView) findViewById(R.id.activate_btn);
        mAccountText.setText("您还没有开通盈行账户，请您先去开通盈行账户");
        mActivate_btn.setText("开通");
        mAccountText.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);


        if(mDialog == null){
            mDialog = new Dialog(this,R.style.MyDialog);
            mDialog.setContentView(R.layout.dialog_account_info);
            mDialog.setCanceledOnTouchOutside(false);
            TextView view = (TextView) mDialog.findViewById(R.id.account_alert_info);
            Button dialogButton = (Button) mDialog.findViewById(R.id.account_dialog_button);
            TextView backText = (TextView) mDialog.findViewById(R.id.dialog_setting_head_title);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    mIntent = new Intent(getApplicationContext(),BindElectricActivity.class);
                    mIntent.putExtra("accountName",accountName);
                    mIntent.putExtra("accountNo",accountNo);
                    mIntent.putExtra("identityCode",identityCode);
                    mIntent.putExtra("userId",userId);
                    startActivity(mIntent);
                }
            });
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    finish();
                }
            });
        }
        mDialog.show();
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    mDialog.dismiss();
                    finish();
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 shows the success dialog. Any other code goes straight to the
        // superclass.
        if (resultCode == 2) {


            dialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // If the current layout has no view with that id, the root is null and inflate returns the
        // newly inflated view itself.
        View viewLayout = layoutInflater.inflate(R.layout.replace_pay_password_success,
                (ViewGroup) findViewById(R.id.replace_pay_password_dialog));
        ImageView msg = (ImageView) viewLayout.findViewById(R.id.rp_img);
        msg.setImageResource(R.drawable.icon_success);
        // setCancelable(false) stops Back from closing the dialog. The 确定 button, with its null
        // listener, simply dismisses it and is the only way out.
        new AlertDialog.Builder(this).setTitle("")
                .setCancelable(false).setView(viewLayout)
                .setPositiveButton("确定", null).show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Unlike the platform config path, this opens the binding screen with no account
            // extras and without checking whether any banks remain.
            case R.id.add_account_button:
                Intent intent = new Intent(this,BindElectricActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Both handled cases still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Runs the screen for withdrawing money from one of the user's investment accounts to the bound
 * real bank account. onStart calls initComponent and then initData on every start. Tapping the
 * payer field opens a dialog of investment accounts, and finishDialog records the chosen account.
 * confirmCharge checks the amount and then opens either the bank-info screen or the confirm
 * screen. Values shared with the bank-info round trip live in TyhApplication: the flagOpen flag,
 * the payer number, the balance text, the amount and the branch name.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.adapter.AccountSelectAdapter;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.view.CheckBankInfoActivity;

import java.math.BigDecimal;

public class AccountCashoutActivity extends BaseActivity {
    private final static String TAG = "AccountCashoutActivity";
    private TextView mCashoutPayNo;
    private TextView mCashoutGetNo;
    private TextView mCashoutGetBank;
    private TextView mCashoutRemain;
    private EditText mCashoutAmount;
    private TextView bankInfo;
    private LinearLayout llBankInfo;
    /**
     * Id of the chosen investment account, set by finishDialog or on the restore path and sent to
     * the confirm screen.
     */
    private String investAccountId = "";
    private String investAccountNo = "";
    private RelativeLayout hideLayout;
    private TextView mTvProvince;
    private TextView mTvCity;
    private TextView mTvBranch;
    /**
     * Copy of the application's flag, read in initComponent on each start; when true, the screen
     * rebuilds its fields from values saved in the application and from the intent.
     */
    private boolean flagOpen;
    private String cashoutPayNo;
    private String chAmount;
    /**
     * Balance text of the chosen account, sent to the bank-info screen.
     */
    private String strRemainAmount;
    /**
     * Branch name taken from the intent, or from the application, on the restore path. Together
     * with ac_name it decides whether amounts over 50000 must go to the bank-info screen first.
     */
    private String branchName;
    /**
     * Position of the picked account in the application's investment account list, sent to the
     * bank-info screen under the key chPosition.
     */
    private int chPosition;
    private TyhApplication application;
    private BigDecimal remainAmount;//余额
    /**
     * Created once in initData; a non-null value marks that the one-time setup has already run.
     */
    private Dialog withdrawDialog = null;
    private RecyclerView selectRecycleView;
    private AccountSelectAdapter adapter;
    /**
     * Name of the bank object on the real account, if it has one; it is sent on as the branch name
     * in preference to branchName.
     */
    private String ac_name = null;
    private Integer province_id;
    private Integer city_id;
    private View viewCash1;
    private boolean isExist = false;
    /**
     * Used only until an investment account is picked in finishDialog or restored in
     * initComponent.
     */
    private String platformCode = PlatformCode.LANZHOU_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cashout);
        // Registers this screen with the shared activity manager; onDestroy removes it again with
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        // Pan mode moves the window so the focused amount field stays visible above the keyboard
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both run on every start, so views and texts are refreshed after returning from another
        // screen, and that refresh is how the restore path picks up saved values.
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.transfer, R.drawable.ic_arrow_back);
        bankInfo = (TextView) findViewById(R.id.bank_info);
        llBankInfo = (LinearLayout) findViewById(R.id.ll_bank_info);
        viewCash1 = findViewById(R.id.view_cash1);
        mCashoutPayNo = (TextView) findViewById(R.id.account_cash_out_pay_no);
        mCashoutGetNo = (TextView) findViewById(R.id.account_cash_out_get_no);
        mCashoutGetBank = (TextView) findViewById(R.id.account_cash_out_get_bank);
        mCashoutRemain = (TextView) findViewById(R.id.account_cash_out_remain);
        mCashoutAmount = (EditText) findViewById(R.id.account_cash_out_amount);
        hideLayout = (RelativeLayout) findViewById(R.id.province_city_rl);
        mTvProvince = (TextView) findViewById(R.id.bind_account_tv_province);
        mTvCity = (TextView) findViewById(R.id.bind_account_tv_city);
        mTvBranch = (TextView) findViewById(R.id.bind_account_tv_branch);//支行
        application = (TyhApplication) getApplication();
        // When the real account has a bank object, the province/city row is hidden and the bank
        // name becomes ac_name. ac_name then counts as a known branch, so large withdrawals skip
        // the bank-info screen.
        if (application.getUserRealAccount().getBank() != null) {
            hideLayout.setVisibility(View.GONE);
            ac_name = application.getUserRealAccount().getBank().getName();
            isExist = true;
            mTvBranch.setText(StringUtils.getBranbankName(application.getUserRealAccount().getBank().getName()));
        }
        flagOpen = application.getFlagOpen();
        // Restore path after returning from the bank-info screen. The payer number, balance and
        // amount come from the values saved in the application by confirmCharge; the account id
        // and channel from the account at the position the bank-info screen hands back.
        if (flagOpen) {
            String province = getIntent().getStringExtra("mTvProvince");
            String city = getIntent().getStringExtra("mTvCity");
            branchName = getIntent().getStringExtra("mTvBranch");
            // Defaults to 0, the first account, when the intent carries no position.
            int cchPosition = getIntent().getIntExtra("cchPosition", 0);
            investAccountId = application.getUserInvestAccounts().get(cchPosition).getId();
            platformCode = application.getUserInvestAccounts().get(cchPosition).getChannelCode();
            viewCash1 = findViewById(R.id.view_cash1);
            llBankInfo.setVisibility(View.VISIBLE);
            viewCash1.setVisibility(View.VISIBLE);
            // Falls back to the branch name kept in the application when the intent has none.
            if (branchName == null) {
                branchName = application.getBranchName();
            }
            bankInfo.setText(province + "—" + city + "—" + StringUtils.getBranbankName(branchName));
            cashoutPayNo = application.getmCashoutPayNo();
            mCashoutPayNo.setText(ChTools.hintInfo(cashoutPayNo));//转出账户
            mCashoutRemain.setText(application.getmCashoutRemain());//余额
            chAmount = application.getChAmount();
            mCashoutAmount.setText(chAmount);
            // Puts the cursor at the start of the restored amount.
            mCashoutAmount.setSelection(0);
            // Tapping the bank-info row opens the bank-info screen again, with no extras.
            llBankInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountCashoutActivity.this, CheckBankInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        // The dialog, its adapter and the amount watcher are set up only once, although initData
        // runs on every onStart.
        boolean first = withdrawDialog == null;
        if (first) {
            withdrawDialog = new Dialog(this, R.style.MyDialog);
            withdrawDialog.setContentView(R.layout.dialog_select_invest_account);
            withdrawDialog.setCanceledOnTouchOutside(true);
            TextView headTitle = (TextView) withdrawDialog.findViewById(R.id.dialog_select_head_title);
            headTitle.setText("请选择提现的投资账户");
            selectRecycleView = (RecyclerView) withdrawDialog.findViewById(R.id.account_select_recyclerView);
            selectRecycleView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            selectRecycleView.setLayoutManager(layoutManager);
            // finishDialog reads the account at a given position from this same application list.
            adapter = new AccountSelectAdapter(false, application.getUserInvestAccounts(), this);
            selectRecycleView.setAdapter(adapter);
        }
        // Each start replaces this listener; the listener only shows the dialog built on the first
        // start.
        mCashoutPayNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawDialog.show();
            }
        });
        // The receiving account number, passed through ChTools.hintInfo, and the bank name are
        // refreshed on each start.
        String no = ChTools.hintInfo(application.getUserRealAccount().getAccountNo());
        mCashoutGetNo.setText(no);//银行账号
        mCashoutGetBank.setText(application.getUserRealAccount().getBankName());//开户银行
        // Adding the watcher only on the first start keeps several watchers from stacking on the
        // same field.
        if (first) mCashoutAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345" (length 6, dot at index 2), 6-1-2 =
                    // 3 > 2, so the text is cut to index 5, giving "12.34", and the cursor moves
                    // to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mCashoutAmount.setText(s);
                        mCashoutAmount.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mCashoutAmount.setText(s);
                    mCashoutAmount.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mCashoutAmount.setText(s.subSequence(0, 1));
                        mCashoutAmount.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The row shows only for amounts over 50000 when a branch name is known, either
                // ac_name or branchName. Amounts that are not numbers hide the row.
                if (!"".equals(s.toString())) {
                    String amountText = s.toString();

                    if (".".equals(amountText)) {
                        mCashoutAmount.setText("");
                    } else {
                        try {
                            double v = Double.parseDouble(amountText);
                            // Example: for 60000 with ac_name set, the row shows with ac_name as
                            // its text; with only branchName set, the row shows but keeps its
                            // current text. An amount of exactly 50000 hides the row.
                            if (v > 50000) {
                                if (ac_name != null) {

                                    llBankInfo.setVisibility(View.VISIBLE);
                                    viewCash1.setVisibility(View.VISIBLE);
                                    bankInfo.setText(ac_name);
                                } else if (branchName != null) {
                                    llBankInfo.setVisibility(View.VISIBLE);
                                    viewCash1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llBankInfo.setVisibility(View.GONE);
                                viewCash1.setVisibility(View.GONE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            llBankInfo.setVisibility(View.GONE);
                            viewCash1.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
    }

    /**
     * Takes a position in the application's investment account list and dismisses the dialog. It
     * records that account's balance, number, id and channel code, and also stores the id in the
     * application. It fills the payer and balance fields, which confirmCharge checks first, and
     * keeps the position for the bank-info screen.
     */
    public void finishDialog(int position) {

        withdrawDialog.dismiss();
        remainAmount = application.getUserInvestAccounts().get(position).getRemainAmount();
        investAccountNo = application.getUserInvestAccounts().get(position).getAccountNo();
        investAccountId = application.getUserInvestAccounts().get(position).getId();
        application.setInvestAccountId(investAccountId);
        platformCode = application.getUserInvestAccounts().get(position).getChannelCode();
        cashoutPayNo = application.getUserInvestAccounts().get(position).getAccountNo();
        mCashoutPayNo.setText(ChTools.hintInfo(cashoutPayNo));
        mCashoutRemain.setText(remainAmount.toString());
        // The same balance text is kept as a string to be sent to the bank-info screen.
        strRemainAmount = remainAmount.toString();
        chPosition = position;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow explicitly opens the account screen, and the call still falls through
            // to the superclass.
            case android.R.id.home:
                Intent intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in this order: an account is chosen (payer and balance texts non-empty), the
     * amount is non-empty, the amount is not above the balance, and the amount is not zero.
     * Amounts above 50000 then need a branch name from ac_name or branchName. Without one, the
     * bank-info screen opens; otherwise, as with every smaller amount, the confirm screen opens
     * with the amount, account id, account number, channel code and branch name.
     */
    public void confirmCharge(View view) {
        if (TextUtils.isEmpty(mCashoutPayNo.getText()) || TextUtils.isEmpty(mCashoutRemain.getText())) {
            Toast.makeText(view.getContext(), "请选取提现账户", Toast.LENGTH_SHORT).show();
        } else {
            if (mCashoutAmount.getText().toString().equals("")) {
                Toast.makeText(view.getContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
            } else {
                BigDecimal cashOut = new BigDecimal(mCashoutAmount.getText().toString());
                // compareTo returns 1 only when the amount is larger, so an amount equal to the
                // balance passes. The comparison is by value, so 100.0 against 100 counts as
                // equal.
                if (cashOut.compareTo(new BigDecimal(mCashoutRemain.getText().toString())) == 1) {
                    Toast.makeText(view.getContext(), "提现金额不能大于余额。", Toast.LENGTH_SHORT).show();
                } else if (new BigDecimal(0).compareTo(cashOut) == 0) {
                    Toast.makeText(view.getContext(), "提现金额不能为0", Toast.LENGTH_SHORT).show();
                } else if (cashOut.compareTo(BigDecimal.valueOf(50000)) == 1) {
                    // Before leaving, the payer number, balance text and amount are saved in the
                    // application; initComponent reads them back when flagOpen is set.
                    if (ac_name == null && branchName == null) {
                        Intent intent = new Intent(this, CheckBankInfoActivity.class);
                        intent.putExtra("chPosition", chPosition);
                        intent.putExtra("chAmount", mCashoutAmount.getText().toString());
                        intent.putExtra("strRemainAmount", strRemainAmount);
                        intent.putExtra("mCashoutPayNo", cashoutPayNo);
                        startActivity(intent);
                        application.setmCashoutPayNo(cashoutPayNo);
                        application.setmCashoutRemain(mCashoutRemain.getText().toString());
                        application.setChAmount(mCashoutAmount.getText().toString());
                    } else {
                        // On the restore path the flag is cleared first, so the next start of this
                        // screen no longer takes the restore path. Otherwise the same extras are
                        // sent without touching the flag.
                        if (flagOpen) {
                            application.setFlagOpen(false);
                            Intent intent = new Intent(this, AccountCashoutConfirmActivity.class);
                            intent.putExtra("cashout", Double.valueOf(mCashoutAmount.getText().toString()));
                            intent.putExtra("investAccountId", investAccountId);//投资账户id
                            intent.putExtra("platformCode", platformCode);
                            intent.putExtra("investAccountNo", cashoutPayNo);
                            if (ac_name == null) {
                                intent.putExtra("branchBankName", branchName);
                            } else {
                                intent.putExtra("branchBankName", ac_name);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, AccountCashoutConfirmActivity.class);
                            intent.putExtra("cashout", Double.valueOf(mCashoutAmount.getText().toString()));
                            intent.putExtra("investAccountId", investAccountId);//投资账户id
                            intent.putExtra("investAccountNo", cashoutPayNo);
                            intent.putExtra("platformCode", platformCode);
                            if (ac_name == null) {
                                intent.putExtra("branchBankName", branchName);
                            } else {
                                intent.putExtra("branchBankName", ac_name);
                            }
                            startActivity(intent);
                        }
                    }
                } else {
                    // Amounts up to 50000 clear the flag and go straight to the confirm screen;
                    // branchBankName is null here when neither name is known.
                    application.setFlagOpen(false);
                    Intent intent = new Intent(this, AccountCashoutConfirmActivity.class);
                    intent.putExtra("cashout", Double.valueOf(mCashoutAmount.getText().toString()));
                    intent.putExtra("investAccountId", investAccountId);//投资账户id
                    intent.putExtra("investAccountNo", cashoutPayNo);
                    intent.putExtra("platformCode", platformCode);
                    if (ac_name == null) {
                        intent.putExtra("branchBankName", branchName);
                    } else {
                        intent.putExtra("branchBankName", ac_name);
                    }
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the activity manager it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

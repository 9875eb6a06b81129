/*
 * Shows a confirmation screen for investing an amount in the application's current project. The
 * purchase is paid either from the electronic account whose channel code matches the project,
 * using a six-digit password typed on a custom keypad, or by bank card, using an SMS code. Inputs
 * come from the launching intent and the application object, and initData shapes the view around
 * whichever lucky tickets exist before starting the card query. Each request runs as a task, and
 * its result is posted on EventBus to the matching onEvent method, which is only reached between
 * onStart and onStop. Purchase results open one shared dialog whose button or back key leads on
 * through buyProject.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.adapter.ChangeCardAdapter;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.QuickCard;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.request.QuickPayVo;
import com.fenvozo.touyinghang.entity.response.account.InvestAccountQueryResBody;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.entity.response.account.QueryQuickPayCardResBody;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.other.QueryCardBinResBody;
import com.fenvozo.touyinghang.event.InvestAccountQueryEvent;
import com.fenvozo.touyinghang.event.PurchaseProjectEvent;
import com.fenvozo.touyinghang.event.QueryCardBinEvent;
import com.fenvozo.touyinghang.event.QueryQuickPayCardEvent;
import com.fenvozo.touyinghang.event.QuickPayEvent;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.account.InvestAccountQueryTask;
import com.fenvozo.touyinghang.task.account.QueryQuickPayCardTask;
import com.fenvozo.touyinghang.task.invest.PurchaseProjectTask;
import com.fenvozo.touyinghang.task.invest.QuickPayTask;
import com.fenvozo.touyinghang.task.other.QueryCardBinTask;
import com.fenvozo.touyinghang.task.other.SendCodeTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.IHindKeyBoardListener;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.SmsContent;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;
import com.fenvozo.touyinghang.util.VibratorTools;
import com.fenvozo.touyinghang.view.KeyBoardView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * onPay1, onPay3, obtainCode and showProtocol are public and take a single View, the signature
 * Android uses for click handlers named in a layout.
 */
public class PayActivity extends BaseActivity {

    private EditText mPayPassEt;
    /**
     * Built lazily by dialog and set back to null by buyProject, so the next result builds a fresh
     * dialog with its own text and icon.
     */
    private Dialog mDialog;
    /**
     * Set when the password field is tapped and cleared once six digits are in, so the keypad is
     * hidden automatically only once per tap.
     */
    private Boolean click_flag = false;
    private TextView tvIncrease;
    private TextView tvXinyunChouJiang;
    private TextView tvXinyunHuodong;
    private TextView tvHongBao;
    /**
     * Empty until an SMS send succeeds; onPay3 refuses to pay while it is empty and sends it along
     * with the typed code.
     */
    private String tokenId = "";
    private TextView bindCardNa;
    private Button refreshCardBtn;
    private TextView tvActivityGuize;
    private FrameLayout flYouJiaXiquan;
    private FrameLayout flNoJiaXiquan;
    private FrameLayout flHuodongTip;
    private LinearLayout llXinyunHuodong;
    private LinearLayout llXinyunChoujiang;
    private LinearLayout llIncrease;
    private CheckBox cbXinyunHuoDong;
    private CheckBox cbXinyunChouJiang;
    /**
     * These flags track the two lucky-ticket boxes when both tickets exist. Each listener reads
     * the other box's flag to decide which bonus amount stays shown after its own box is cleared.
     */
    private Boolean rbXyHuodong = true;
    private Boolean rbXyChouJiang = false;
    private LinearLayout protocolLinear1, protocolLinear;
    /**
     * Set by the purchase result handler and read by buyProject to pick which screen opens after a
     * success dialog.
     */
    private Boolean overRaise = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated root is kept in view because the password click handler needs its window
        // token and the custom keypad is handed it.
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_pay, null);
        setContentView(view);
        AppManager.getAppManager().addActivity(this);
        // The project name, purchase count and expected interest come from the launching intent;
        // investCnt defaults to 0 when the extra is missing.
        projectName = getIntent().getStringExtra("projectname");
        investCnt = getIntent().getIntExtra("investCnt", 0);
        interest = getIntent().getStringExtra("interest");
        // BigDecimal.valueOf takes the double's shortest decimal form, and the scale is then cut
        // to 2 places rounding down. An extra of 0.29 stays 0.29; 99.999 becomes 99.99. A missing
        // extra gives 0.00.
        amount = BigDecimal.valueOf(getIntent().getDoubleExtra("amount", 0)).setScale(2, BigDecimal.ROUND_DOWN);
        application = (TyhApplication) getApplication();
        // A null allPrize or luckyTicket here decides which of the four layout branches initData
        // takes.
        allPrize = application.getAllPrize();
        luckyTicket = application.getLuckyTicket();
        // publishOrg stays null when the application holds no project, which hides the protocol
        // rows in initComponent.
        Project project = application.getProject();
        if (project != null) {
            publishOrg = project.getPublishOrg();
        }
        // initComponent must run first, because initData uses the views it looks up and the keypad
        // it builds.
        initComponent();
        initData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means task results that arrive while the
        // screen is stopped never reach the onEvent methods.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay-way flags are re-read from the intent on every resume, and a new SMS listener is
        // made each time; onStop removes it, so each resume and stop stay paired.
        quickPayHas = getIntent().getBooleanExtra("quick_pay_has", false);
        quickPayNo = getIntent().getBooleanExtra("quick_pay_no", false);
        smsContent = new SmsContent();
        smsContent.receiveSmsContent(this, new ISmsComeListener() {
            @Override
            public void doSomething(String sms) {
                // Both ways pay by card, and the card's code field is the only one on this screen.
                if (quickPayHas || quickPayNo) {
                    cellPhoneCard.setText(sms);
                }
            }
        }, 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // onResume always runs before onStop, so smsContent is set by the time it is unregistered
        // here.
        smsContent.unReceiveSmsContent(this);
    }

    @Override
    public void initComponent() {
        // Sets the title and back icon, then looks up the views held in fields for the handlers
        // below.
        setTopBar(R.string.confirm_pay, R.drawable.ic_arrow_back);
        investInv = (TextView) findViewById(R.id.invest_invest);//预计收益金额
        addQuickCard = (RelativeLayout) findViewById(R.id.rl_change_pay);
        maccountName = (TextView) findViewById(R.id.ele_account_name);


        mRecyclerView = (RecyclerView) findViewById(R.id.change_pay_card_list_recycle);
        // The list's own size does not depend on its items, so RecyclerView can skip re-measuring
        // itself when the adapter changes.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        selectPayLinear = (LinearLayout) findViewById(R.id.select_pay_way_linear);
        rgPay = (RadioGroup) findViewById(R.id.rg_pay);
        eleButton = (RadioButton) findViewById(R.id.select_pay_way_ele);
        quickButton = (RadioButton) findViewById(R.id.select_pay_way_quick);
        goRecharge = (Button) findViewById(R.id.go_recharge);
        recycleCrad = (LinearLayout) findViewById(R.id.recycle_quick_card);
        mInvestTitle = (TextView) findViewById(R.id.invest_title_tv);//标题包括期数
        mInvestMoney = (TextView) findViewById(R.id.invest_money);
        mPayPassEt = (EditText) findViewById(R.id.pay_pass_et);
        eleRemainAmount = (TextView) findViewById(R.id.ele_remain_amount);
        mChangePay = (TextView) findViewById(R.id.change_pay_way);
        linearLayout = (LinearLayout) findViewById(R.id.change_pay_linear);
        llAddOtherCard = (LinearLayout) findViewById(R.id.add_other_card);
        bindCardEd = (EditText) findViewById(R.id.bind_card_edittext);
        bindCardNa = (TextView) findViewById(R.id.bind_card_name);
        refreshCardBtn = (Button) findViewById(R.id.refresh_code_btn_card);//获取验证码
        cellPhoneCard = (EditText) findViewById(R.id.cellphone_code);//输入验证码
        changePayWayB = (TextView) findViewById(R.id.change_pay_way_bind);

        flNoJiaXiquan = (FrameLayout) findViewById(R.id.fl_no_jiaxiquan);
        flYouJiaXiquan = (FrameLayout) findViewById(R.id.fl_you_jiaxiquan);
        flHuodongTip = (FrameLayout) findViewById(R.id.fl_huodong_tip);
        cbXinyunHuoDong = (CheckBox) findViewById(R.id.cb_xinyun_huodong);
        cbXinyunChouJiang = (CheckBox) findViewById(R.id.cb_xinyun_choujiang);
        llXinyunHuodong = (LinearLayout) findViewById(R.id.ll_xinyun_houdong);
        llXinyunChoujiang = (LinearLayout) findViewById(R.id.ll_xinyun_choujiang);
        llIncrease = (LinearLayout) findViewById(R.id.ll_increase);
        investPrinciple = (TextView) findViewById(R.id.invest_principle);
        investExpectedEarning = (TextView) findViewById(R.id.invest_expected_earning);
        tvIncrease = (TextView) findViewById(R.id.tv_increase);
        tvXinyunChouJiang = (TextView) findViewById(R.id.tv_xinyun_choujiang);
        tvXinyunHuodong = (TextView) findViewById(R.id.tv_xinyun_huodong);
        investHuodongTv = (TextView) findViewById(R.id.invest_huodong_tv);
        tvActivityGuize = (TextView) findViewById(R.id.tv_activity_guize);
        tvHongBao = (TextView) findViewById(R.id.tv_hongbao);

        protocolLinear1 = (LinearLayout) findViewById(R.id.protocol_linear1);
        protocolLinear = (LinearLayout) findViewById(R.id.protocol_linear);
        sv = (ScrollView) findViewById(R.id.sv);
        btnPay3 = (Button) findViewById(R.id.btn_pay3);

        // The protocol rows show only for one named publishing organisation. Because equals is
        // called on the literal, a null publishOrg falls into the hidden branch.
        if ("兰州银行".equals(publishOrg)) {
            protocolLinear1.setVisibility(View.VISIBLE);
            protocolLinear.setVisibility(View.VISIBLE);
        } else {
            protocolLinear1.setVisibility(View.GONE);
            protocolLinear.setVisibility(View.GONE);
        }
        //卡号超过9位时查询开户行名称
        bindCardEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string != null) {
                    // The bank query runs once when the number first grows past nine characters.
                    // Typing the tenth digit starts QueryCardBinTask and clears startSearch, so
                    // the eleventh and later digits do not query again. Dropping back to nine or
                    // fewer re-arms it and clears the shown bank name.
                    if (string.length() > 9) {
                        if (startSearch) {
                            //查询银行卡开户行
                            startSearch = false;
                            // The result arrives in onEvent(QueryCardBinEvent), which fills or
                            // clears bindCardNa. Text set from code, as in finishQuickCard or the
                            // card query handler, also passes through this watcher and can start a
                            // query.
                            new QueryCardBinTask(string, PayActivity.this).execute();
                        }
                    } else {
                        startSearch = true;
                        if (!TextUtils.isEmpty(bindCardNa.getText())) {
                            bindCardNa.setText("");
                        }
                    }

                }
            }
        });

        // The root view, the password field and the count 6 are handed to the custom keypad. The
        // listener set on it scrolls the page back to the top.
        keyBoardView = new KeyBoardView(new VibratorTools());
        keyBoardView.handleKey(view, mPayPassEt, 6);
        keyBoardView.setListener(new IHindKeyBoardListener() {

            @Override
            public void doSomething() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        mPayPassEt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides the system keyboard before calling the custom keypad with 3. The scroll to
                // the bottom is posted, so it runs after this click has been handled and any
                // layout change it caused.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                TextViewUtil.hideSystemKeyBoard(PayActivity.this, mPayPassEt);
                keyBoardView.hindKeyBoard(3);
                click_flag = true;
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        //监听6位密码
        mPayPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keypad once the sixth digit lands, but only after a tap has set
                // click_flag. Clearing the flag stops later edits at six digits from calling
                // hindKeyBoard again.
                if (s.toString().length() == 6 && click_flag) {
                    click_flag = false;
                    keyBoardView.hindKeyBoard(0);
                }
            }
        });

        //验证码输入框获得焦点时隐藏自定义键盘
        cellPhoneCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the SMS code field makes the same hindKeyBoard(0) call that the
                // password watcher makes after six digits.
                if (hasFocus) {
                    keyBoardView.hindKeyBoard(0);
                }
            }
        });

        //验证码输入满6位后切换软键盘
        cellPhoneCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string != null) {
                    // At six or more characters the soft keyboard is toggled. Since
                    // toggleSoftInput flips the current state, each further edit at that length
                    // toggles it again.
                    if (string.length() >= 6) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
            }
        });
    }

    @Override
    public void initData() {
        // The saved id is the fallback when the application holds no user info. It is final so the
        // listeners below can capture it.
        SharedPreferences sp = getSharedPreferences("user_id", MODE_PRIVATE);
        final String userId = sp.getString("user_id", "");
        // There are four layouts, chosen by which prizes exist: both tickets, only the activity
        // ticket, only the lucky ticket, or none. With none, a cash red-packet note may show
        // instead. The bonus amounts are intent strings shown as given, with the currency suffix
        // appended.
        if (allPrize != null && luckyTicket != null) {
            activityAmount = getIntent().getStringExtra("activityAmount");
            luckyAmount = getIntent().getStringExtra("luckyAmount");
            flYouJiaXiquan.setVisibility(View.VISIBLE);
            flNoJiaXiquan.setVisibility(View.GONE);
            flHuodongTip.setVisibility(View.VISIBLE);
            llXinyunHuodong.setVisibility(View.VISIBLE);
            llXinyunChoujiang.setVisibility(View.VISIBLE);
            String xinyunHuodongName = allPrize.getName();
            String xinyunChouJiangName = luckyTicket.getName();
            tvXinyunHuodong.setText(xinyunHuodongName + "% 幸运券");
            tvXinyunChouJiang.setText(xinyunChouJiangName + "% 幸运券");
            // The initial states are set before the listeners are attached, so this setup fires no
            // listener code.
            cbXinyunHuoDong.setChecked(true);
            cbXinyunChouJiang.setChecked(false);
            tvIncrease.setText(activityAmount + "元");
            // Each box unchecks the other, so at most one stays checked. Example: with the
            // activity box checked, checking the lucky box sets rbXyChouJiang, then unchecking the
            // activity box runs this listener with false. That sets rbXyHuodong false and, since
            // rbXyChouJiang is true, shows luckyAmount; the lucky listener then shows luckyAmount
            // again.
            cbXinyunHuoDong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rbXyHuodong = isChecked;
                    if (isChecked) {
                        cbXinyunHuoDong.setChecked(true);
                        cbXinyunChouJiang.setChecked(false);
                        tvIncrease.setText(activityAmount + "元");
                        llIncrease.setVisibility(View.VISIBLE);
                    } else {
                        cbXinyunHuoDong.setChecked(false);
                        // After a clear, the row shows the other ticket's amount if that box is
                        // still checked; otherwise the bonus row is hidden.
                        if (rbXyChouJiang) {
                            tvIncrease.setText(luckyAmount + "元");
                            llIncrease.setVisibility(View.VISIBLE);
                        } else {
                            llIncrease.setVisibility(View.GONE);
                        }
                    }
                }
            });
            cbXinyunChouJiang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rbXyChouJiang = isChecked;
                    if (isChecked) {
                        cbXinyunHuoDong.setChecked(false);
                        cbXinyunChouJiang.setChecked(true);
                        tvIncrease.setText(luckyAmount + "元");
                        llIncrease.setVisibility(View.VISIBLE);
                    } else {
                        cbXinyunChouJiang.setChecked(false);
                        if (rbXyHuodong) {
                            tvIncrease.setText(activityAmount + "元");
                            llIncrease.setVisibility(View.VISIBLE);
                        } else {
                            llIncrease.setVisibility(View.GONE);
                        }
                    }
                }
            });
            tvActivityGuize.setVisibility(View.VISIBLE);
            tvActivityGuize.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the rules screen with luck_flag 1; the activity-only branch passes the
                    // same extra.
                    startActivity(new Intent(PayActivity.this, HikeOutActivity.class).putExtra("luck_flag", 1));
                }
            });

            // The principal shows amount as already cut to two places in onCreate; for example, an
            // amount of 1000 prints as 1000.00元.
            investPrinciple.setText(amount.toString() + "元");
            investExpectedEarning.setText(interest + "元");
            investHuodongTv.setText(projectName);
        } else if (allPrize != null && luckyTicket == null) {
            activityAmount = getIntent().getStringExtra("activityAmount");
            flYouJiaXiquan.setVisibility(View.VISIBLE);
            flNoJiaXiquan.setVisibility(View.GONE);
            flHuodongTip.setVisibility(View.VISIBLE);
            llXinyunHuodong.setVisibility(View.VISIBLE);
            llXinyunChoujiang.setVisibility(View.GONE);

            investPrinciple.setText(amount.toString() + "元");
            investExpectedEarning.setText(interest + "元");
            investHuodongTv.setText(projectName);

            // The box is checked before its listener is attached, so llIncrease keeps its layout
            // visibility until the box is toggled.
            cbXinyunHuoDong.setChecked(true);
            tvIncrease.setText(activityAmount + "元");
            String xinyunHuodongName = allPrize.getName();
            tvXinyunHuodong.setText(xinyunHuodongName + "% 幸运券");
            cbXinyunHuoDong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbXinyunHuoDong.setChecked(true);
                        llIncrease.setVisibility(View.VISIBLE);
                        tvIncrease.setText(activityAmount + "元");
                    } else {
                        cbXinyunHuoDong.setChecked(false);
                        llIncrease.setVisibility(View.GONE);
                    }
                }
            });
            tvActivityGuize.setVisibility(View.VISIBLE);
            tvActivityGuize.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PayActivity.this, HikeOutActivity.class).putExtra("luck_flag", 1));
                }
            });
        } else if (allPrize == null && luckyTicket != null) {
            luckyAmount = getIntent().getStringExtra("luckyAmount");
            flYouJiaXiquan.setVisibility(View.VISIBLE);
            flNoJiaXiquan.setVisibility(View.GONE);
            flHuodongTip.setVisibility(View.GONE);
            llXinyunHuodong.setVisibility(View.GONE);
            llXinyunChoujiang.setVisibility(View.VISIBLE);

            investPrinciple.setText(amount.toString() + "元");
            investExpectedEarning.setText(interest + "元");
            investHuodongTv.setText(projectName);

            cbXinyunChouJiang.setChecked(true);
            tvIncrease.setText(luckyAmount + "元");
            String xinyunChouJiangName = luckyTicket.getName();
            tvXinyunChouJiang.setText(xinyunChouJiangName + "% 幸运券");
            cbXinyunChouJiang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cbXinyunChouJiang.setChecked(true);
                        llIncrease.setVisibility(View.VISIBLE);
                        tvIncrease.setText(luckyAmount + "元");
                    } else {
                        cbXinyunChouJiang.setChecked(false);
                        llIncrease.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            flYouJiaXiquan.setVisibility(View.GONE);
            flNoJiaXiquan.setVisibility(View.VISIBLE);
            // cashRedAmount stays null when the extra is absent, and dialog later tests it to
            // choose its success text.
            cashRedAmount = getIntent().getStringExtra("cashRedAmount");
            if (cashRedAmount != null) {
                tvHongBao.setVisibility(View.VISIBLE);
                flHuodongTip.setVisibility(View.VISIBLE);
                // The red-packet amount is cut to one decimal place, rounding down: "12.39"
                // becomes 12.3. cashRed is kept for the success dialog.
                cashRed = new BigDecimal(cashRedAmount);
                cashRed = cashRed.setScale(1, BigDecimal.ROUND_DOWN);
                tvHongBao.setText("支付成功后,您将获得" + cashRed + "元现金红包");
                tvActivityGuize.setVisibility(View.GONE);
            } else {
                tvHongBao.setVisibility(View.GONE);
                flHuodongTip.setVisibility(View.GONE);
            }

            // This branch fills the plain summary views, not the ticket summary views used by the
            // other three branches.
            mInvestTitle.setText(projectName);
            mInvestMoney.setText(amount.toString() + "元");
            investInv.setText(interest + "元");
        }

        // The quick button is checked before its listener is attached, so the card query is
        // started explicitly just below.
        quickButton.setChecked(true);
        // The user id comes from the application's user info when present, otherwise from the
        // saved preference. The result arrives in onEvent(QueryQuickPayCardEvent).
        if (application.getUserInfo() != null) {
            QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(application.getUserInfo().getUserId(), this);
            mQueryQuickPayCardTask.execute();
        } else {
            QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(userId, this);
            mQueryQuickPayCardTask.execute();
        }

        // Changing the pay way re-runs the same card query, which refills the form with the first
        // saved card.
        mChangePay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.getUserInfo() != null) {
                    QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(application.getUserInfo().getUserId(), PayActivity.this);
                    mQueryQuickPayCardTask.execute();
                } else {
                    QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(userId, PayActivity.this);
                    mQueryQuickPayCardTask.execute();
                }
            }
        });

        // Switches from the saved-card list to an empty add-card form. Clearing the number also
        // re-arms the card-bin watcher, since its length drops to zero.
        addQuickCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleCrad.setVisibility(View.GONE);
                llAddOtherCard.setVisibility(View.VISIBLE);
                bindCardEd.setText("");
                bindCardNa.setText("");
            }
        });
        // Shows the saved-card list built from the cards and total stored by the last successful
        // card query; a new adapter is made on every tap.
        changePayWayB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llAddOtherCard.setVisibility(View.GONE);
                recycleCrad.setVisibility(View.VISIBLE);
                maccountName.setText("盈行账户：" + application.getUserRealAccount().getAccountName());
                adapter = new ChangeCardAdapter(PayActivity.this);
                adapter.setTotal(application.getTotal());
                adapter.setQuickCards(application.getQuickCards());
                mRecyclerView.setAdapter(adapter);
            }
        });

        // Checking the account way queries balances and hides both card sections. The query result
        // sets reaminAmount and the balance text that onPay1 reads. Unchecking hides the account
        // section.
        eleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                keyBoardView.hindKeyBoard(0);
                if (isChecked) {
                    InvestAccountQueryTask investAccountQueryTask = new InvestAccountQueryTask(userId, PayActivity.this);
                    investAccountQueryTask.execute();
                    linearLayout.setVisibility(View.VISIBLE);
                    llAddOtherCard.setVisibility(View.GONE);
                    recycleCrad.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    llAddOtherCard.setVisibility(View.GONE);
                }
            }
        });


        // Recharge is started for a result, carrying the account number and id found by the last
        // account query. onActivityResult refreshes the balance when it returns RESULT_OK.
        goRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, AccountRechargeActivity.class);
                intent.putExtra("isFromPay", true);
                intent.putExtra("accountNo", accountNO);
                intent.putExtra("investAccountId", investAccountId);
                startActivityForResult(intent, REQUSET);
            }
        });

        // Re-checking quick pay re-queries the cards; unchecking only calls hindKeyBoard(0).
        quickButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                keyBoardView.hindKeyBoard(0);
                if (isChecked) {
                    if (application.getUserInfo() != null) {
                        QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(application.getUserInfo().getUserId(), PayActivity.this);
                        mQueryQuickPayCardTask.execute();
                    } else {
                        QueryQuickPayCardTask mQueryQuickPayCardTask = new QueryQuickPayCardTask(userId, PayActivity.this);
                        mQueryQuickPayCardTask.execute();
                    }

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this screen. The call still falls through to the superclass,
        // whose return value is passed back.
        switch (item.getItemId()) {
            case android.R.id.home:
                PayActivity.this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code shared by the recharge launch and onActivityResult.
     */
    public static final int REQUSET = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences sp = getSharedPreferences("user_id", MODE_PRIVATE);
        String userId = sp.getString("user_id", "");
        // Only a RESULT_OK return from recharge reloads balances. The id here is read from the
        // saved preference, not from the application's user info.
        if (requestCode == REQUSET) {
            if (resultCode == RESULT_OK) {
                //充值返回后刷新电子账户
                InvestAccountQueryTask investAccountQueryTask = new InvestAccountQueryTask(userId, PayActivity.this);
                investAccountQueryTask.execute();
            }
        }
    }

    /**
     * Switches back from the card list to the add-card form, filled with the chosen number and
     * bank name. The number passes through the card-bin watcher, which may query again and
     * overwrite the name.
     */
    public void finishQuickCard(String cardNo, String cardBlank) {
        recycleCrad.setVisibility(View.GONE);
        llAddOtherCard.setVisibility(View.VISIBLE);
        bindCardEd.setText(cardNo);
        bindCardNa.setText(cardBlank);
    }

    /**
     * Schedules sixty runnables one second apart on the button. At 0 s it is disabled and reads
     * 59; at i seconds it reads 60 - i - 1, so at 58 s it reads 1. At 59 s it is enabled again,
     * with its label and text size 16 restored. The countdown text is shown at size 12.
     */
    public void obtainCode(View view) {
        final Button btn = (Button) view;
        for (int i = 0; i < 60; i++) {
            final int second = i;
            view.postDelayed(new Runnable() {
                public void run() {
                    btn.setTextSize(12);
                    if (second == 0) {
                        btn.setEnabled(false);
                    } else if (second == 59) {
                        btn.setEnabled(true);
                        btn.setTextSize(16);
                        btn.setText("获取验证码");
                        return;
                    }
                    btn.setText((60 - second - 1) + "秒后重新获取");
                }
            }, i * 1000);
        }

        // Clears any earlier code before the new one arrives; the SMS listener or the user fills
        // it again.
        cellPhoneCard.setText("");
        SharedPreferences sp = getSharedPreferences("user_login", MODE_PRIVATE);
        String phone = sp.getString("user_phone", "");
        // The phone comes from user info when present, otherwise from the saved login preference.
        // The project's channel code is sent with it, and the reply lands in
        // onEvent(SmsSendEvent).
        if (application.getUserInfo() != null) {
            new SendCodeTask(this, application.getUserInfo().getPhoneNum(), application.getProject().getChannelCode()).execute();
        } else {
            new SendCodeTask(this, phone, application.getProject().getChannelCode()).execute();
        }
    }

    /** The signed-in user's id, or the saved one when the application holds no user info. */
    private String userId() {
        return application.getUserInfo() != null ? application.getUserInfo().getUserId()
                : getSharedPreferences("user_id", MODE_PRIVATE).getString("user_id", "");
    }

    //onClick方法只能写在Activity里才有效  现金账户支付==========================================================
    public void onPay1(View view) {
        // Requires exactly six password characters before any balance check.
        if (!TextUtils.isEmpty(mPayPassEt.getText()) && mPayPassEt.getText().toString().length() == 6) {
            // An empty balance text means no account query has filled it yet, and it is treated as
            // a zero balance.
            if (TextUtils.isEmpty(eleRemainAmount.getText())) {
                StringUtils.toastText("账户余额不足", this, Toast.LENGTH_SHORT);
                eleRemainAmount.setText("电子账户余额(元)：  0");
                reaminAmount = "0";
            } else if (new BigDecimal(reaminAmount).compareTo(amount) < 0) {
                StringUtils.toastText("账户余额不足", this, Toast.LENGTH_SHORT);
            } else {
                // The purchase carries the password, project id, user id, count and channel code.
                // A ticket id is attached only when exactly one box is checked, and the result
                // returns as a PurchaseProjectEvent.
                PurchaseProjectTask task = new PurchaseProjectTask(mPayPassEt.getText().toString(), application.getProject().getId(), userId(), Integer.valueOf(investCnt), this, application.getProject().getChannelCode());
                boolean xinyunHuoDong = cbXinyunHuoDong.isChecked();
                boolean xinyunChouJiang = cbXinyunChouJiang.isChecked();
                if (xinyunHuoDong && !xinyunChouJiang) {
                    String alPriId = allPrize.getId();
                    task.setAllPrizeId(alPriId);
                    task.execute();
                } else if (!xinyunHuoDong && xinyunChouJiang) {
                    String alPriId = luckyTicket.getId();
                    task.setAllPrizeId(alPriId);
                    task.execute();
                } else {
                    task.execute();
                }
            }
        } else {
            StringUtils.toastText("请输入6位支付密码", this, Toast.LENGTH_SHORT);
        }
    }

    //第三方支付================================================
    public void onPay3(View view) {
        // The checks run in order: card number, a found bank name, an SMS token from a successful
        // send, a non-empty code, and a code of at least six characters. The first failure shows
        // its toast and stops.
        if (TextUtils.isEmpty(bindCardEd.getText())) {
            StringUtils.toastText("银行卡号不能为空", this, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(bindCardNa.getText())) {
            StringUtils.toastText("开户行未查到，请核实银行卡号", this, Toast.LENGTH_SHORT);
        } else if ("".equals(tokenId)) {
            StringUtils.toastText("请获取验证码", this, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(cellPhoneCard.getText())) {
            StringUtils.toastText("短信验证码不能为空", this, Toast.LENGTH_SHORT);
        } else if (cellPhoneCard.getText().toString().length() < 6) {
            StringUtils.toastText("短信验证码格式不对", this, Toast.LENGTH_SHORT);
        } else {
            // Builds the card payment request; the result returns as a QuickPayEvent.
            QuickPayVo quickPayVo = new QuickPayVo();
            quickPayVo.setUserId(userId());
            quickPayVo.setProjectId(application.getProject().getId());
            quickPayVo.setCardNo(bindCardEd.getText().toString());
            quickPayVo.setInvestCnt(investCnt);
            quickPayVo.setSmsPassword(cellPhoneCard.getText().toString());
            quickPayVo.setSmsTokenId(tokenId);

            //添加活动id到银行卡支付
            boolean xinyunHuoDong = cbXinyunHuoDong.isChecked();
            boolean xinyunChouJiang = cbXinyunChouJiang.isChecked();
            // Follows the same ticket rule as onPay1, but here an empty id is sent explicitly when
            // no single ticket is chosen.
            if (xinyunHuoDong && !xinyunChouJiang) {
                String alPriId = allPrize.getId();
                quickPayVo.setAllPrizeId(alPriId);
            } else if (!xinyunHuoDong && xinyunChouJiang) {
                String alPriId = luckyTicket.getId();
                quickPayVo.setAllPrizeId(alPriId);
            } else {
                quickPayVo.setAllPrizeId("");
            }

            QuickPayTask quickPayTask = new QuickPayTask(this, quickPayVo, application.getProject().getChannelCode());
            quickPayTask.execute();
        }
    }

    //自动弹框====================================================
    public void onEvent(PurchaseProjectEvent event) {
        // A null entity means the request got no response, and only a toast appears.
        ResponseEntity<MessageResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            // Success and pay-timeout open the dialog in success mode, so its button leads on.
            // Over-raise shows the server message as a failure. overRaise is true for both
            // over-raise and timeout, which sends a timed-out success to MainActivity instead of
            // the trade log.
            if (ServiceCode.PROJECT_PURCHASE_SUCCESS.equals(responseEntity.getResultCode())) {
                dialog("购买成功", true);
                overRaise = false;
            } else if (ServiceCode.PROJECT_OVER_RAISE.equals(responseEntity.getResultCode())) {
                dialog(event.getResponseEntity().getBody().getMessage(), false);
                overRaise = true;
            } else if (ServiceCode.E_BUY_PAY_TIMEOUT.equals(responseEntity.getResultCode())) {
                dialog("" + event.getResponseEntity().getBody().getMessage(), true);
                overRaise = true;
            } else {
                overRaise = false;
                // Other codes show the body's message. If the body has no message, a timeout text
                // is shown; if there is no body, the entity's result message is shown.
                MessageResBody body=event.getResponseEntity().getBody();
                if(body!=null){
                    if(body.getMessage()==null){
                        dialog("购买失败：请求超时，请重新购买", false);
                    }else {
                        dialog("购买失败：" + event.getResponseEntity().getBody().getMessage(), false);
                    }
                }else {
                    dialog("购买失败：" + event.getResponseEntity().getResultMessage(), false);
                }
            }
        } else {
            overRaise = false;
            StringUtils.toastText("网络连接异常，请检查网络", PayActivity.this, Toast.LENGTH_SHORT);
        }
    }

    //现金账户支付显示=========================================================
    public void onEvent(InvestAccountQueryEvent event) {
        ResponseEntity<InvestAccountQueryResBody> responseEntity = event.getResBodyResponseEntity();
        if (responseEntity != null) {
            // Stores every account on the application. Balance, account number and id are then
            // taken from the first account whose channel code equals the project's; break skips
            // any later matches.
            ArrayList<UserInvestAccount> userInvestAccounts = responseEntity.getBody().getInvestAccounts();
            application.setUserInvestAccounts(userInvestAccounts);

            for (UserInvestAccount userInvestAccount : userInvestAccounts) {
                if (application.getProject().getChannelCode().equals(userInvestAccount.getChannelCode())) {
                    reaminAmount = userInvestAccount.getRemainAmount().toString();
                    accountNO = userInvestAccount.getAccountNo();
                    investAccountId = userInvestAccount.getId();
                    break;
                }
            }
            // A null balance is replaced by "0" with a failure toast, and an empty one silently,
            // so onPay1's BigDecimal parse gets a number.
            if (reaminAmount == null) {
                reaminAmount = "0";
                StringUtils.toastText("查询电子账户失败", this, Toast.LENGTH_SHORT);
            }
            if ("".equals(reaminAmount)) {
                reaminAmount = "0";
            }
            eleRemainAmount.setText("电子帐户余额(元)：  " + reaminAmount);
        } else {
            StringUtils.toastText("网络连接异常，请检查网络", this, Toast.LENGTH_SHORT);
        }
    }

    //第三方快速支付短信验证码获取=======================================================
    public void onEvent(SmsSendEvent event) {
        if (event.getResponseEntity() != null) {
            String rstCode = event.getResponseEntity().getResultCode();
            // Only a success code stores the token that onPay3 needs. A signature error, a system
            // error or any other code leaves tokenId as it was.
            switch (rstCode) {
                case ServiceCode.SEND_MES_SUCCESS:
                    StringUtils.toastText("发送成功", this, Toast.LENGTH_SHORT);
                    tokenId = event.getResponseEntity().getBody().getSmsTokenId();
                    break;
                case "-2":
                    Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;

            }

        } else {
            Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //第三方快速支付购买=========================================================
    public void onEvent(QuickPayEvent event) {
        ResponseEntity<MessageResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String rstCode = responseEntity.getResultCode();
            // Only QUICK_PAY_SUCCESS opens the dialog in success mode, so only it moves on in
            // buyProject. The three named failure codes also open a dialog, a system error gives a
            // toast, and codes not listed do nothing.
            switch (rstCode) {
                case ServiceCode.QUICK_PAY_USER_NONE:
                    dialog(responseEntity.getResultMessage(), false);
                    break;
                case ServiceCode.QUICK_PAY_SUCCESS:
                    dialog("支付成功", true);
                    break;
                case ServiceCode.QUICK_PAY_PROJECT_NONE:
                    dialog(responseEntity.getResultMessage(), false);
                    break;
                case ServiceCode.QUICK_PAY_FAILED:
                    dialog("支付失败:" + event.getResponseEntity().getBody().getMessage(), false);
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText(responseEntity.getResultMessage(), PayActivity.this, Toast.LENGTH_SHORT);
                    break;

            }
        } else {
            Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //第三方快速支付银行卡查询================================================
    public void onEvent(QueryCardBinEvent event) {
        ResponseEntity<QueryCardBinResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String rstCode = responseEntity.getResultCode();
            // A found bank name fills bindCardNa, which onPay3 requires. Failure, system error or
            // no response clear it, so onPay3 then stops with the bank-not-found toast.
            switch (rstCode) {
                case ServiceCode.CARD_BIN_QUERY_SUCCESS:
                    String cardBlank = responseEntity.getBody().getCardBinName();
                    bindCardNa.setText(cardBlank);
                    break;
                case ServiceCode.CARD_BIN_QUERY_FAILED:
                    StringUtils.toastText(responseEntity.getResultMessage(), PayActivity.this, Toast.LENGTH_SHORT);
                    if (!TextUtils.isEmpty(bindCardNa.getText())) {
                        bindCardNa.setText("");
                    }
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText(responseEntity.getResultMessage(), PayActivity.this, Toast.LENGTH_SHORT);
                    if (!TextUtils.isEmpty(bindCardNa.getText())) {
                        bindCardNa.setText("");
                    }
                    break;
            }
        } else {
            Toast.makeText(PayActivity.this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(bindCardNa.getText())) {
                bindCardNa.setText("");
            }
        }
    }

    //第三方支付查询=====================================================
    public void onEvent(QueryQuickPayCardEvent event) {
        ResponseEntity<QueryQuickPayCardResBody> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String rstCode = responseEntity.getResultCode();
            switch (rstCode) {
                // Stores the cards and total on the application for the card list adapter. Both
                // outcomes show the add-card form. With at least one card, the first card's number
                // is filled in with the cursor at its end, along with its bank name.
                case ServiceCode.QUERY_QUICK_CARD_SUCCESS:
                    QueryQuickPayCardResBody body = responseEntity.getBody();
                    ArrayList<QuickCard> quickCards = body.getQuickCards();
                    Integer total = body.getTotal();
                    application.setQuickCards(quickCards);
                    application.setTotal(total);
                    if (total == 0) {
                        llAddOtherCard.setVisibility(View.VISIBLE);
                    } else {
                        llAddOtherCard.setVisibility(View.VISIBLE);
                        bindCardEd.setText(quickCards.get(0).getCardNo());
                        bindCardEd.setSelection(quickCards.get(0).getCardNo().length());
                        bindCardNa.setText(quickCards.get(0).getCardBin().getBankName());
                    }
                    break;
                case ServiceCode.QUERY_QUICK_CARD_FAIELD:
                    StringUtils.toastText(responseEntity.getResultMessage(), PayActivity.this, Toast.LENGTH_SHORT);
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText(responseEntity.getResultMessage(), PayActivity.this, Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            Toast.makeText(PayActivity.this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    //自动弹框=====================================================
    private void dialog(String text, final boolean success) {
        // Content is only built when no dialog exists. If one is already held, its text, icon and
        // button keep their first values, and only the back-key listener below is replaced with
        // the new success flag.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.MyDialog);
            mDialog.setContentView(R.layout.dialog_account_cash);
            mDialog.setCanceledOnTouchOutside(false);// 在弹出框外点击，对话框不消失
            TextView alertInfo = (TextView) mDialog.findViewById(R.id.account_alert_info);
            Button dialogButton = (Button) mDialog.findViewById(R.id.account_dialog_button);
            ImageView imageView = (ImageView) mDialog.findViewById(R.id.rp_img);
            if (success) {
                imageView.setImageResource(R.drawable.icon_success);
                // In success mode, a cash red-packet amount passed in replaces the given text with
                // a message naming cashRed.
                if (cashRedAmount != null) {
                    alertInfo.setText("您已经投资成功并获得" + cashRed + "元现金红包。红包将在24小时以内发放到您的银行卡。");
                } else {
                    alertInfo.setText(text);
                }

            } else {
                imageView.setImageResource(R.drawable.icon_fail);
                alertInfo.setText(text);
            }
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyProject(success);
                }
            });
        }
        mDialog.show();
        // Back is consumed and handled like the button; other keys return false and keep their
        // normal handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    buyProject(success);
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Dismisses and drops the dialog so the next result builds a new one. Only a success moves on:
     * to MainActivity when overRaise is set, otherwise to TradeLogActivity. Both paths set the
     * application's index to 1 after starting the screen.
     */
    private void buyProject(boolean success) {
        mDialog.dismiss();
        mDialog = null;
        if (success) {
            if(overRaise){
                Intent intent = new Intent(PayActivity.this,MainActivity.class);
                startActivity(intent);
                application.setIndex(1);
            }else {
                Intent intent = new Intent(PayActivity.this,TradeLogActivity.class);
                startActivity(intent);
                application.setIndex(1);
            }
        }
    }

    public void showProtocol(View view) {
        // Opens the protocol screen with emun set to 1.
        startActivity(new Intent(this, ProtocolActivity.class)
                .putExtra("emun", 1));
    }

    /**
     * Used to hide the system keyboard from the password tap and to toggle it from the SMS code
     * watcher.
     */
    private InputMethodManager imm;
    private AllPrize allPrize;
    /**
     * Bonus text for the activity ticket, read from the intent only in the branches where allPrize
     * exists.
     */
    private String activityAmount;
    private AllPrize luckyTicket;
    private String luckyAmount;
    private LinearLayout selectPayLinear;
    private RadioGroup rgPay;
    private RadioButton eleButton;
    private RadioButton quickButton;
    //以下是电子账户
    private Button goRecharge;
    /**
     * Balance text of the matching account from the last account query. It is null until a query
     * arrives, and onPay1 parses it as a BigDecimal.
     */
    private String reaminAmount;
    private TextView eleRemainAmount;
    /**
     * Arms the card-bin query. It is cleared when a query starts and set again once the number is
     * nine characters or fewer.
     */
    private boolean startSearch = true;
    //以下是第三方支付
    private TextView mPayCardWay;
    private TextView mChangePay;
    private RelativeLayout addQuickCard;
    private RelativeLayout relativeLayout;
    private TextView maccountName;
    private RecyclerView mRecyclerView;
    private ChangeCardAdapter adapter;

    private LinearLayout recycleCrad;
    private LinearLayout llAddOtherCard;
    private EditText bindCardEd;
    private EditText mesCode;
    private EditText mMesCode;
    private EditText cellPhoneCard;
    private TextView changePayWayB;


    private Button btnPay3;


    private LinearLayout linearLayout;
    /**
     * Taken from the account matching the project's channel code and passed on to the recharge
     * screen.
     */
    private String accountNO;
    private String investAccountId;

    //投资信息
    private TextView mInvestTitle;
    private TextView mInvestMoney;
    private String projectName;
    /**
     * Sent with both payment ways; 0 when the launching intent has no count.
     */
    private int investCnt;
    /**
     * Cut to two places, rounding down, in onCreate; onPay1 compares the balance against it.
     */
    private BigDecimal amount;
    private String interest;

    private TyhApplication application;
    private KeyBoardView keyBoardView;
    private TextView investInv;
    private ScrollView sv;
    private boolean isFromPay;
    private TextView investPrinciple, investExpectedEarning, investHuodongTv;

    /**
     * Both are read from the intent on each resume; either one being true lets an incoming SMS
     * fill the code field.
     */
    private boolean quickPayHas;
    private boolean quickPayNo;
    private SmsContent smsContent;
    private String publishOrg;
    /**
     * Optional red-packet amount from the intent, read only in the no-ticket layout; a non-null
     * value switches the success dialog text.
     */
    private String cashRedAmount;
    private BigDecimal cashRed;
    private String quick_pay_card;

    /**
     * Root inflated in onCreate, used for the window token and handed to the custom keypad.
     */
    private View view;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to AppManager.finishActivity, pairing with the addActivity call in
        // onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}

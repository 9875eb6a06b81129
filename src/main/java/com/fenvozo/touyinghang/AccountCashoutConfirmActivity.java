/*
 * Collects an SMS verification code and a six-digit payment password to confirm a withdrawal from
 * an investment account, then posts the withdrawal and shows the outcome. The amount, account
 * number, branch name and platform code arrive as intent extras, and onCreate fills the screen
 * through initComponent and then initData. The refresh button starts a 60-second countdown and a
 * SendCodeTask. A successful SmsSendEvent stores tokenId, and confirmCharge requires that token
 * before handleAccountCashoutConfirmOtherWay posts the request. The HTTP reply goes to
 * handleSuccess, and a WithdrawInvestAccountEvent on the bus goes to the matching onEvent; both
 * map result codes to toasts or the success dialog.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.request.WithdrawInvestAccountVo;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.event.WithdrawInvestAccountEvent;
import com.fenvozo.touyinghang.network.HttpContentOther;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.other.SendCodeTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.IHindKeyBoardListener;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.SmsContent;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;
import com.fenvozo.touyinghang.util.VibratorTools;
import com.fenvozo.touyinghang.view.KeyBoardView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * 用户提现绩效支付
 */
public class AccountCashoutConfirmActivity extends BaseActivity {
    private static final String TAG = AccountCashoutConfirmActivity.class.getSimpleName();
    private TextView mConfirmPayNo;
    private TextView mConfirmName;
    private TextView mConfirmBank;
    private TextView mConfirmAmount;
    //支付密码
    private EditText mConfirmPas;
    /**
     * Amount to withdraw, read from the "cashout" extra with 0 when the extra is absent. It is
     * displayed and sent through String.valueOf, so 100 shows as "100.0".
     */
    private double cashout;
    /**
     * Set from the intent in onCreate, then replaced in initComponent by the value held in the
     * application, so the application's value is the one that gets sent.
     */
    private String investAccountId;
    private String investAccountNo;
    /**
     * Recreated on every onStart and released in onStop; its listener copies an incoming SMS code
     * into mPhoneCode.
     */
    private SmsContent smsContent;
    private String branchbankName;
    // 定义输入法管理对象
    private InputMethodManager imm;
    /**
     * Made visible while the custom number keyboard is in use, and set to GONE whenever that
     * keyboard is hidden.
     */
    private FrameLayout frame;//可以理解为书写画图层,相当与ps中的通道
    private ScrollView sv;//使用键盘时,界面顶部隐藏掉,所以用到ScrollView
    private TyhApplication application;
    /**
     * Created by the request callback's onStart and dismissed on success, failure or cancel; it
     * stays null until the first request starts.
     */
    private ProgressDialog dialog ;
    private View view;
    private KeyBoardView keyBoardView;
    /**
     * Built on the first call to dialog() and reused on every later call.
     */
    private Dialog mDialog = null;//提交交易成功后弹出
    /**
     * Holds the SMS token from a successful SmsSendEvent. confirmCharge refuses to submit while it
     * is null, and the token is sent alongside the typed code.
     */
    private String tokenId = null;
    private Button mCodeRefesh;
    private MaterialEditText mPhoneCode;
    /**
     * This default is overwritten in onCreate by the "platformCode" extra, so it becomes null when
     * that extra is absent.
     */
    private String platformCode = PlatformCode.LANZHOU_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_cashout_confirm, null);
        setContentView(view);
        AppManager.getAppManager().addActivity(this);
        //金额
        cashout = getIntent().getDoubleExtra("cashout",0);
        //投资账户Id
        investAccountId = getIntent().getStringExtra("investAccountId");
        //投资账户绩效支付账号
        investAccountNo = getIntent().getStringExtra("investAccountNo");
        //开户支行名称
        branchbankName = getIntent().getStringExtra("branchBankName");
        // Keeps the branch name non-null, so the request body always carries a string.
        if (branchbankName == null){
            branchbankName = "";
        }
        //所属平台
        platformCode = getIntent().getStringExtra("platformCode");
        // initComponent must run before initData, because initData writes into the views that
        // initComponent looks up and reads the application field that it sets.
        initComponent();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the onEvent methods only receive events while
        // the activity is started.
        EventBus.getDefault().register(this);
        //自动获取输入框中的短信验证码
        smsContent = new SmsContent();
        smsContent.receiveSmsContent(this,new ISmsComeListener() {
            @Override
            public void doSomething(String sms) {
                mPhoneCode.setText(sms);
            }
        },1);
    }

    /**
     * Builds the withdrawal VO from the stored token, the typed code and password, the account id,
     * the amount and the branch name. It wraps the VO through HttpContentOther under the method
     * name "account.WithdrawInvestAccount" and POSTs it as UTF-8 JSON. It is called only from
     * confirmCharge, after that method's checks pass.
     */
    private void handleAccountCashoutConfirmOtherWay() {
        RequestParams params = new RequestParams(HTTP.UTF_8);
        params.setContentType("application/json");
        HttpContentOther httpContent = new HttpContentOther();
        WithdrawInvestAccountVo wia = new WithdrawInvestAccountVo();
        wia.setSmsTokenId(tokenId);
        wia.setSmsPassword(mPhoneCode.getText().toString());
        wia.setInvestAccountId(investAccountId);
        wia.setPassword(mConfirmPas.getText().toString());
        wia.setAmount(String.valueOf(cashout));
        wia.setBranchBankName(branchbankName);
        RequestEntity<WithdrawInvestAccountVo> entity = new RequestEntity<>(wia);
        String token;
        // Without user info the request is still built, using an empty user id instead of failing.
        if (application.getUserInfo() == null) {
            token = "";
        } else {
            token = application.getUserInfo().getUserId();
        }
        // The platform code travels on the request envelope rather than inside the VO.
        entity.setPlatformCode(platformCode);
        try {
            String json = httpContent.getHttpContent(token,"account.WithdrawInvestAccount",entity);
            HttpEntity bodyEntity = new StringEntity(json, HTTP.UTF_8);
            params.setBodyEntity(bodyEntity);
            // 实例化发送类
            HttpUtils http = new HttpUtils();
            // Both the socket read timeout and the connection timeout are 120000 ms, which is two
            // minutes.
            http.configSoTimeout(120000);
            http.configTimeout(120000);
            // 发送请求
            http.send(HttpRequest.HttpMethod.POST,HttpUtil.getServer() + "/api-app/app/callMethod",
                    params,new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The spinner is dismissed before parsing, so it is gone before
                            // handleSuccess shows its dialog or toast.
                            dialog.dismiss();
                            //获取response
                            String resultString = responseInfo.result;
                            // The TypeToken keeps the generic type, so Gson builds a
                            // ResponseEntity<MessageResBody> instead of raw maps. A null result
                            // string gives a null body, which handleSuccess reports as a network
                            // error.
                            Type type = new TypeToken<ResponseEntity<MessageResBody>>() {}.getType();
                            ResponseEntity<MessageResBody> body = new Gson().fromJson(resultString,type);
                            handleSuccess(body);
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Every transport failure gets the same generic network toast, and no
                            // server text is shown.
                            dialog.dismiss();
                            Toast.makeText(AccountCashoutConfirmActivity.this,"网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The progress dialog cannot be cancelled by the user, so the screen
                            // stays blocked until another callback dismisses it.
                            dialog = ProgressDialog.show(AccountCashoutConfirmActivity.this,
                                    null, "加载中...", false, false);
                        }

                        @Override
                        public void onCancelled() {
                            dialog.dismiss();
                            super.onCancelled();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                        }
                    });
        } catch (Exception e) {
            // A failure while building the body is only printed: no request is sent and no
            // progress dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here, together with recreating smsContent in onStart, keeps the bus and
        // SMS listener registrations balanced across stop and restart.
        EventBus.getDefault().unregister(this);
        smsContent.unReceiveSmsContent(this);
    }

    @Override
    public void initComponent() {
        // initComponent looks up the views, takes the application and the account id, and binds
        // the custom six-digit keyboard to the password field. The system keyboard is used only
        // for the SMS code field.
        setTopBar(R.string.transfer, R.drawable.ic_arrow_back);
        mConfirmPayNo = (TextView) findViewById(R.id.account_cash_out_confirm_pay_no);
        mConfirmName = (TextView) findViewById(R.id.account_cash_out_confirm_name);
        mConfirmBank = (TextView) findViewById(R.id.account_cash_out_confirm_bank);
        mConfirmAmount = (TextView) findViewById(R.id.account_transfer_amount);
        mPhoneCode = (MaterialEditText) findViewById(R.id.cellphone_code_confirm_cash);
        mConfirmPas = (EditText) findViewById(R.id.invest_pay_password);
        mCodeRefesh = (Button) findViewById(R.id.refresh_code_btn_confirm_cash);
        frame = (FrameLayout) findViewById(R.id.frame);
        sv = (ScrollView) findViewById(R.id.sv);
        application = (TyhApplication) getApplication();
        investAccountId = application.getInvestAccountId();
        //显示并处理键盘
        keyBoardView = new KeyBoardView(new VibratorTools());
        //支付密码固定位数为6
        keyBoardView.handleKey(view, mConfirmPas, 6);
        //如果点击手机上返回键隐藏键盘,这里要注册一个监听事件,当键盘隐藏时布局恢复至以前样式
        keyBoardView.setListener(new IHindKeyBoardListener() {
            @Override
            public void doSomething() {
                //恢复布局
                sv.fullScroll(ScrollView.FOCUS_UP);
                frame.setVisibility(View.GONE);
            }
        });
        //键盘监听
        mConfirmPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了键盘输入完毕以后再点击出现数字键盘,内容不清空.
                if (TextUtils.isEmpty(mConfirmPas.getText())){
                    // When the field is empty, it is refilled with whatever the custom keyboard
                    // still buffers, unless that buffer is empty.
                    String passWord = keyBoardView.getPasContent();
                    if (! "".equals(passWord)) {
                        mConfirmPas.setText(passWord);
                    }
                }
                // Hides the SMS field's cursor, so only the password entry appears active while
                // the custom keyboard is up.
                mPhoneCode.setCursorVisible(false);
                //隐藏系统键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Showing the frame makes room for the custom keyboard. The scroll below is posted
                // to the handler so it runs after this visibility change, bringing the bottom of
                // the form into view.
                frame.setVisibility(View.VISIBLE);
                TextViewUtil.hideSystemKeyBoard(AccountCashoutConfirmActivity.this,mConfirmPas);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                // Installs the same restore-layout listener as initComponent again, each time the
                // field is tapped.
                keyBoardView.setListener(new IHindKeyBoardListener() {
                    @Override
                    public void doSomething() {
                        sv.fullScroll(ScrollView.FOCUS_UP);
                        frame.setVisibility(View.GONE);
                    }
                });
                keyBoardView.hindKeyBoard(3);
            }
        });
        //监听输入的内容
        mConfirmPas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                //当输入内容达到6个数字时,软键盘自动隐藏
                if (content != null && content.length() >=6 ) {
                    sv.fullScroll(ScrollView.FOCUS_UP);
                    keyBoardView.hindKeyBoard(0);
                    //恢复布局
                    frame.setVisibility(View.GONE);
                }
            }
        });

        //输入短信验证码
        mPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置EditText可获取焦点可编辑
                mPhoneCode.setCursorVisible(true);
                //弹出系统软键盘,同时可以输入
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    @Override
    public void initData() {
        // Shows the masked account number and name, plus the bank, from the application's real
        // account, and the amount as given. Needs the application field that initComponent sets.
        mConfirmPayNo.setText(ChTools.hintInfo(investAccountNo));
        mConfirmName.setText(ChTools.hintNameInfo(application.getUserRealAccount().getAccountName()));
        mConfirmBank.setText(application.getUserRealAccount().getBankName());
        mConfirmAmount.setText(String.valueOf(cashout));

        //重新获取短信验证码
        mCodeRefesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新按钮文字
                refreshCode(v);
                // Starts the countdown and sends the code request together; the token arrives
                // later through onEvent(SmsSendEvent). The user's phone number is read from user
                // info, so user info must be present when the button is tapped.
                new SendCodeTask(AccountCashoutConfirmActivity.this,
                        application.getUserInfo().getPhoneNum(), platformCode).execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button starts AccountActivity instead of finishing this screen, and the
                // item is still passed on to the superclass.
                intent = new Intent(this,AccountActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交参数用于校验
     * @param view 控件
     */
    public void confirmCharge(View view) {
        // The checks run in order and stop at the first failure: a six-character code, then a
        // six-character password, then a token from a sent SMS. For example, a 5-digit code gives
        // the code toast even if the password is also empty.
        if (mPhoneCode.getText().toString().equals("") || mPhoneCode.getText().length() != 6){
            Toast.makeText(view.getContext(), "请输入6位短信验证码。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mConfirmPas.getText().toString().equals("") || mConfirmPas.getText().length() != 6){
            Toast.makeText(view.getContext(), "请输入6位支付密码。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tokenId == null) {
            Toast.makeText(view.getContext(),"请点击按钮获取短信验证码。", Toast.LENGTH_SHORT).show();
        } else {
            handleAccountCashoutConfirmOtherWay();
        }
    }

    /**
     * 点击发送短信验证码执行此方法
     * @param v 控件
     */
    private void refreshCode(final View v) {
        final Button obtainCodeBtn = (Button) v;
        // Schedules 60 runnables one second apart on the button. Step 0 disables the button and
        // shows 59, and step i shows 59 - i, so after 10 s it reads 49. Step 59 re-enables the
        // button and restores its label and text size 16.
        for (int i = 0; i < 60; i++) {
            final int second = i;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obtainCodeBtn.setTextSize(12);
                    if (second == 0) {
                        obtainCodeBtn.setEnabled(false);
                    } else if (second == 59) {
                        obtainCodeBtn.setEnabled(true);
                        obtainCodeBtn.setTextSize(16);
                        obtainCodeBtn.setText("获取验证码");
                        return;
                    }
                    obtainCodeBtn.setText((59 - second)  + "秒后重新获取");
                }
            }, second * 1000);
        }
    }

    /**
     * 接收提交账户提现的Event
     * @param event Event
     */
    public void onEvent(WithdrawInvestAccountEvent event){
        // Maps the event's result code to feedback. Success shows the fixed text "提现成功", and a
        // failed withdrawal shows a fixed toast. The timeout code and any unlisted code show
        // nothing.
        if (event.getResponseEntity() != null) {
            switch (event.getResponseEntity().getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_SUCCESS:
                    //绩效支付申请成功
                    dialog("提现成功");
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_MES_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_PAS_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_GREATER_ZERO:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "提现金额需大于0", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_NOT_EXISTS:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "投资账户不存在", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_BRANCH_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "开户支行不正确", Toast.LENGTH_SHORT).show();
                    break;
                case "-2":
                    Toast.makeText(AccountCashoutConfirmActivity.this, "签名错误", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_FAILED:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "提现失败", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_TIME_OUT:
                default:
                    break;
            }
        } else {
            Toast.makeText(AccountCashoutConfirmActivity.this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleSuccess(ResponseEntity<MessageResBody> body) {
        // Handles the parsed HTTP reply. The success dialog shows the server's result message, and
        // a failed withdrawal toasts the message inside the body. Unlisted codes are ignored
        // without feedback.
        if (body != null) {
            switch (body.getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_SUCCESS:
                    //绩效支付申请成功
                    dialog(body.getResultMessage());
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_MES_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_PAS_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_GREATER_ZERO:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "提现金额需大于0", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_NOT_EXISTS:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "投资账户不存在", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_BRANCH_WRONG:
                    Toast.makeText(AccountCashoutConfirmActivity.this, "开户支行不正确", Toast.LENGTH_SHORT).show();
                    break;
                case "-2":
                    Toast.makeText(AccountCashoutConfirmActivity.this, "签名错误", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.IVEST_ACCOUNT_CASHOUT_FAILED:
                    Toast.makeText(AccountCashoutConfirmActivity.this, body.getBody().getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(AccountCashoutConfirmActivity.this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求事件执行
     * @param event Event接收的事件
     */
    public void onEvent(SmsSendEvent event) {
        if (event.getResponseEntity() != null) {
            // Only the success code stores tokenId. A later successful send overwrites it, so the
            // token from the most recent send is the one submitted.
            switch (event.getResponseEntity().getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;
                //发送成功
                case ServiceCode.SEND_MES_SUCCESS:
                    StringUtils.toastText("发送成功", this, Toast.LENGTH_SHORT);
                    tokenId = event.getResponseEntity().getBody().getSmsTokenId();
                    break;
                case "-2":
                    Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 账户提现成功，弹出dialog
     */
    private void dialog(String message) {
        //自定义Dialog,使弹出框中的按钮可以响应
        if (mDialog == null) {
            // The dialog and its button listener are built only once. Later calls just show it
            // again, so the message passed on the first call remains.
            mDialog = new Dialog(this, R.style.MyDialog);
            mDialog.setContentView(R.layout.dialog_account_cash);
            // Outside taps cannot close the dialog, so leaving it always goes through backAccount.
            mDialog.setCanceledOnTouchOutside(false);
            TextView alertInfo = (TextView) mDialog.findViewById(R.id.account_alert_info);
            Button dialogButton = (Button) mDialog.findViewById(R.id.account_dialog_button);
            ImageView iV = (ImageView) mDialog.findViewById(R.id.rp_img);
            iV.setImageResource(R.drawable.icon_success);
            //设置内容
            alertInfo.setText(message);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAccount();
                }
            });
        }
        mDialog.show();
        //设置dialog的监听事件
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
                    backAccount();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 点击dialog上的按钮或返回键，dismiss()并返回账户页面
     */
    private void backAccount() {
        // Flags the account screen to refresh, dismisses the dialog and starts AccountActivity.
        // This activity is not finished here.
        application.setAccountRefresh(true);
        mDialog.dismiss();
        Intent intent = new Intent(this, AccountActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager list it joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

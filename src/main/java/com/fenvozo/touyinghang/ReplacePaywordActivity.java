/*
 * Lets the user set a new six-digit payment password, confirmed by an SMS code. onCreate reads the
 * platform code from the intent and the user id and phone number from the "user_id" preferences,
 * then binds the custom keypad to the two password fields and checks the input when the confirm
 * button is pressed. onStart registers with EventBus, wires the send-code button to SendCodeTask
 * and starts SmsContent so an incoming code fills the code field; onStop undoes both. The
 * SmsSendEvent handler stores smsTokenId, which ResetInvestAccountPwdTask sends later, so the code
 * request has to succeed before a submit carries a real token. The ResetInvestAccountPwdEvent
 * handler shows the result.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.entity.response.other.SmsSendResBody;
import com.fenvozo.touyinghang.event.ResetInvestAccountPwdEvent;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.account.ResetInvestAccountPwdTask;
import com.fenvozo.touyinghang.task.other.SendCodeTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.IDialogListener;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.KeyBoardViewTwo;
import com.fenvozo.touyinghang.util.SmsContent;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;
import com.fenvozo.touyinghang.util.VibratorTools;

import de.greenrobot.event.EventBus;

/**
 * Description:：修改支付密码
 */
public class ReplacePaywordActivity extends  BaseActivity{


    /**
     * Code field. It uses the system keyboard, while both password fields use the custom keypad.
     */
    private MaterialEditText rpEdit;//验证码
    private Button mGetCode_btn;
    private TyhApplication application;
    private SharedPreferences sp;
    private String user_id;
    /**
     * Stays empty until a successful SmsSendEvent arrives. It is passed with every reset request,
     * so a submit made before then sends "".
     */
    private String smsTokenId = "";
    /**
     * Number the SMS code is sent to. It is read from preferences and falls back to the
     * application's user info when the stored value is empty.
     */
    private String phone_num;

    private EditText replacePayPasswordNewEdittext;
    private EditText replacePayPasswordSecondNewEdittext;
    private Button replacePayPasswordButton;
    /**
     * Root view, inflated by hand so it can be given to the keypad's handleKey and its window
     * token used to hide the system keyboard.
     */
    private View view;
    private InputMethodManager imm; // 输入法 管理器
    private VibratorTools vibratorTools;
    private KeyBoardViewTwo keyBoardViewTwo;
    private SmsContent smsContent;
    /**
     * Taken from the launching intent and passed to both the send-code task and the reset task. It
     * is null if the intent has no such extra.
     */
    private String platformCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
        LayoutInflater factory = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // The null parent means the root view is attached only by setContentView on the next line.
        view = factory.inflate(R.layout.activity_replace_pay_password, null );
        setContentView(view);
        AppManager.getAppManager().addActivity(this);


        platformCode = getIntent().getStringExtra("platformCode");
        application = (TyhApplication)getApplication();
        sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // An empty default is passed on to the reset task if no id was stored.
        user_id = sp.getString("user_id", "");

        phone_num = sp.getString("phone_num","");
        if ("".equals(phone_num)){
            phone_num = application.getUserInfo().getPhoneNum();
        }
        // Hides any system keyboard at start, so password entry begins on the custom keypad.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // initComponent must run before initData and before the click listener below, since both
        // use the views it looks up.
        initComponent();
        initData();

        //确定修改按钮
        replacePayPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: new password empty, confirm empty, the two differ,
                // code empty, and finally both exactly 6 characters. For example "12345" typed
                // twice with a code filled in passes the first four checks and ends on the length
                // toast.
                if (replacePayPasswordNewEdittext.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext() , "请输入新支付密码" , Toast.LENGTH_SHORT).show();
                }else if (replacePayPasswordSecondNewEdittext.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext() , "请再次输入新支付密码" , Toast.LENGTH_SHORT).show();
                }else if (!replacePayPasswordNewEdittext.getText().toString().equals(replacePayPasswordSecondNewEdittext.getText().toString())){
                    Toast.makeText(getApplicationContext() , "两次输入的新支付密码不一致" , Toast.LENGTH_SHORT).show();
                }else if (rpEdit.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext() , "请输入验证码" , Toast.LENGTH_SHORT).show();
                }else if(replacePayPasswordNewEdittext.getText().toString().length() == 6 && replacePayPasswordSecondNewEdittext.getText().toString().length() == 6 ) {
                    if (replacePayPasswordNewEdittext.getText().toString().equals(replacePayPasswordSecondNewEdittext.getText().toString())) {
                        // The result comes back as a ResetInvestAccountPwdEvent and is handled by
                        // the onEvent method below.
                        new ResetInvestAccountPwdTask(platformCode,user_id, replacePayPasswordNewEdittext.getText().toString(), rpEdit.getText().toString(), smsTokenId, ReplacePaywordActivity.this).execute();
                    }
                }else {
                    Toast.makeText(getApplicationContext() , "支付密码长度应为6位" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initComponent() {
        rpEdit = (MaterialEditText) findViewById(R.id.rp_edit_code);
        mGetCode_btn= (Button) findViewById(R.id.rp_button);
        replacePayPasswordNewEdittext = (EditText)findViewById(R.id.replace_pay_password_new_edittext);
        replacePayPasswordSecondNewEdittext = (EditText)findViewById(R.id.replace_pay_password_second_new_edittext);
        replacePayPasswordButton = (Button)findViewById(R.id.replce_pay_password_button);

    }

    @Override
    public void initData() {
        setTopBar(R.string.replace_log_pas,R.drawable.ic_arrow_back);
        vibratorTools = new VibratorTools();
        keyBoardViewTwo = new KeyBoardViewTwo(vibratorTools);
        // The same keypad instance serves both password fields. The two click listeners choose
        // between them through setEtFlag.
        keyBoardViewTwo.handleKey(view, 6, replacePayPasswordNewEdittext , replacePayPasswordSecondNewEdittext);
        replacePayPasswordNewEdittext.setOnClickListener(
                new View.OnClickListener() {
                    // Moves the cursor and selectability to this field, takes them from the other
                    // fields and sets the keypad flag to true. The confirm field does the same
                    // with false.
                    public void onClick(View v) {
                        rpEdit.setCursorVisible(false);
                        keyBoardViewTwo.setEtFlag(true);
                        replacePayPasswordNewEdittext.requestFocus();
                        replacePayPasswordNewEdittext.setCursorVisible(true);
                        replacePayPasswordSecondNewEdittext.setCursorVisible(false);
                        // Together with hideSystemKeyBoard below, this keeps the system keyboard
                        // from opening while the cursor still shows.
                        replacePayPasswordNewEdittext.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        replacePayPasswordNewEdittext.setTextIsSelectable(true);
                        replacePayPasswordSecondNewEdittext.setTextIsSelectable(false);
                        // Puts the cursor at the end, so keypad input is appended to what is
                        // already typed.
                        replacePayPasswordNewEdittext.setSelection(replacePayPasswordNewEdittext.getText().length());
                        TextViewUtil.hideSystemKeyBoard(ReplacePaywordActivity.this,
                                replacePayPasswordNewEdittext);

                        keyBoardViewTwo.hindKeyBoard(3);

                    }
                });


        replacePayPasswordNewEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            /* 当newPwdText控件输入满6位，关闭自定义键盘。 */
                String test = s.toString();
                // Once the sixth character is entered the keypad is hidden through
                // hindKeyBoard(0).
                if (test != null && test.length() >= 6) {
                    keyBoardViewTwo.hindKeyBoard(0);
                }

            }
        });


        replacePayPasswordSecondNewEdittext.setOnClickListener(
                new View.OnClickListener() {
                    // Mirror of the new-password listener, with the flag set to false and the
                    // first field's cursor and selectability turned off.
                    public void onClick(View v) {
                        rpEdit.setCursorVisible(false);
                        keyBoardViewTwo.setEtFlag(false);
                        replacePayPasswordSecondNewEdittext.requestFocus();
                        replacePayPasswordSecondNewEdittext.setCursorVisible(true);
                        replacePayPasswordNewEdittext.setCursorVisible(false);
                        replacePayPasswordSecondNewEdittext.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        replacePayPasswordSecondNewEdittext.setTextIsSelectable(true);
                        replacePayPasswordNewEdittext.setTextIsSelectable(false);
                        replacePayPasswordSecondNewEdittext.setSelection(replacePayPasswordSecondNewEdittext.getText().length());
                        TextViewUtil.hideSystemKeyBoard(ReplacePaywordActivity.this,
                                replacePayPasswordSecondNewEdittext);

                        keyBoardViewTwo.hindKeyBoard(3);

                    }
                });


        replacePayPasswordSecondNewEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            /* 当输入满6位，关闭自定义键盘。 */
                String test = s.toString();
                // Same six-character rule as the first field: the keypad is closed when the
                // confirmation is full.
                if (test != null && test.length() >= 6) {
                    keyBoardViewTwo.hindKeyBoard(0);
                }

            }
        });

        rpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is typed on the system keyboard, so the custom keypad is hidden first
                // and the system one shown.
                rpEdit.requestFocus();
                rpEdit.setCursorVisible(true);
                keyBoardViewTwo.hindKeyBoard(0);
                imm.showSoftInput(rpEdit, 0);

            }
        });
        rpEdit.addTextChangedListener(new TextWatcher() {
            //判断用户的验证码录入满6位情况，收键盘
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String test = s.toString();
                if (test != null && s.length() >= 6) {
                    // The system keyboard is hidden once the code reaches 6 characters.
                    imm.hideSoftInputFromWindow(rpEdit.getWindowToken(), 0);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with unregister in onStop. EventBus delivers to the methods named onEvent,
        // matched by event type.
        EventBus.getDefault().register(this);

        mGetCode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextViewUtil.refreshCode(mGetCode_btn,"获取短信验证码");
                // The response arrives as a SmsSendEvent and sets smsTokenId.
                new SendCodeTask(ReplacePaywordActivity.this,phone_num, platformCode).execute();
            }
        });
        // A new SmsContent is created on every start and released in onStop, so one receiver is
        // active per visible period.
        smsContent = new SmsContent();
        smsContent.receiveSmsContent(this, new ISmsComeListener() {

            @Override
            public void doSomething(String res) {
                // Only a non-empty result fills the field, and the cursor is placed after the
                // inserted code.
                if (!TextUtils.isEmpty(res)) {
                    rpEdit.setText(res);
                    rpEdit.setSelection(res.length());
                }
            }
        }, 1);

    }


    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        smsContent.unReceiveSmsContent(this);
    }

    //获取短信验证码
    public void onEvent(SmsSendEvent event){

        // A null response entity is treated as a network failure.
        if(event.getResponseEntity()!= null){

            ResponseEntity<SmsSendResBody> response = event.getResponseEntity();
            String resultCode = response.getResultCode();
            switch (resultCode) {

                // Only a success stores the token. Any other result code shows the timeout toast
                // and leaves smsTokenId at its previous value.
                case ServiceCode.SEND_MES_SUCCESS:

                    SmsSendResBody smsSendResBody = response.getBody();
                    smsTokenId = smsSendResBody.getSmsTokenId();
                    break;

                default:
                    Toast.makeText(this, "获取短信超时,请重试", Toast.LENGTH_SHORT).show();
                    break;

            }

        }else{
            Toast.makeText(this,"网络异常，请检查网络连接",Toast.LENGTH_SHORT).show();
        }
    }







    //获取修改交易密码的结果
    public void onEvent(ResetInvestAccountPwdEvent event) {

        if (event.getResponseEntity() != null) {
            final ResponseEntity<MessageResBody> response = event.getResponseEntity();
            String resultCode = response.getResultCode();
            switch (resultCode) {
                // On success a dialog is shown, and its button both dismisses it and closes this
                // screen.
                case ServiceCode.RESET_INVEST_ACCOUNT_PAS_SUCCESS:

                    final TextViewUtil textViewUtil = new TextViewUtil();
                    textViewUtil.getDialog(ReplacePaywordActivity.this,"支付密码修改成功","确定",true,new IDialogListener() {
                        @Override
                        public void doSomethingIfSuccess() {
                            textViewUtil.mDialog.dismiss();
                            finish();
                        }
                    });
                    break;
                // Failure and unknown-user results show the server's message in a dialog and keep
                // the screen open, so the user can try again.
                case ServiceCode.RESET_INVEST_ACCOUNT_PAS_FAIELD:

                    final TextViewUtil textViewUtil2 = new TextViewUtil();
                    textViewUtil2.getDialog(ReplacePaywordActivity.this,"支付密码修改失败:"+response.getBody().getMessage(),"确定",false,new IDialogListener() {
                        @Override
                        public void doSomethingIfSuccess() {
                            textViewUtil2.mDialog.dismiss();
                        }
                    });
                    break;
                case ServiceCode.RESET_INVEST_ACCOUNT_PAS_NO_USER:

                    final TextViewUtil textViewUtil3 = new TextViewUtil();
                    textViewUtil3.getDialog(ReplacePaywordActivity.this,"支付密码修改失败:"+response.getBody().getMessage(),"确定",false,new IDialogListener() {
                        @Override
                        public void doSomethingIfSuccess() {
                            textViewUtil3.mDialog.dismiss();
                        }
                    });
                    break;
                // Any other result code only shows a short toast.
                default:
                    StringUtils.toastText("交易密码修改失败", ReplacePaywordActivity.this, Toast.LENGTH_SHORT);
                    break;
            }

        }else{
            Toast.makeText(this,"网络异常，请检查网络连接",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow in the top bar closes this screen.
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Runs a two-step phone registration screen: step one collects phone, SMS code, nickname and
 * agreement, and step two collects and confirms a password. Button clicks in both fragments go to
 * the activity's onClick, which validates the fields and starts background tasks. Those tasks
 * report back through EventBus onEvent methods, which are delivered only between onStart and
 * onStop. The SMS token from the send-code reply is kept in smsTokenId and carried into step two's
 * arguments, and the phone and hashed password saved at submit time are reused for the automatic
 * login after a successful registration.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.request.RegisterVo;
import com.fenvozo.touyinghang.event.RegisterEvent;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.event.ValidMobileEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.other.SendCodeTask;
import com.fenvozo.touyinghang.task.user.LoginTask;
import com.fenvozo.touyinghang.task.user.RegisterTask;
import com.fenvozo.touyinghang.task.user.ValidMobileTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.MD5Util;
import com.fenvozo.touyinghang.util.MatchNumber;
import com.fenvozo.touyinghang.util.SmsContent;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passwords must be 2 to 11 ASCII letters and digits and must contain at least one of each.
     * For example, "abc123" passes, while "123456" (all digits), "abcdef" (all letters) and
     * "abc1234567890" (13 characters) fail.
     */
    static String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{2,11}$";
    static String cellPhone;
    FragmentManager fragmentManager;
    /**
     * Chooses where leaving the screen goes. 1 opens MainActivity with the application index set
     * to 1, 2 opens LuckyDrawActivity, and anything else, including the default 0, just finishes.
     */
    private int jump_lock;
    private String loginPhone;
    private String loginPas;
    /**
     * Set only by a successful SmsSendEvent and still null until one arrives, in which case
     * obtainCellphone passes null to step two.
     */
    private String smsTokenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paired with finishActivity in onDestroy so AppManager's list of activities matches the
        // ones that are alive.
        AppManager.getAppManager().addActivity(this);
        initComponent();
        Intent intent = getIntent();
        jump_lock = intent.getIntExtra("jump_lock", 0);
        fragmentManager = getSupportFragmentManager();
        // 重建时由系统恢复当前步骤的Fragment
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            RegisterFragmentStepOne fragmentStepOne = new RegisterFragmentStepOne();
            // The tag "registerFirstStep" is how refreshCode, obtainCellphone and the
            // ValidMobileEvent handler find this fragment and its views.
            ft.replace(R.id.register_content, fragmentStepOne, "registerFirstStep");
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the visible lifetime, so results of tasks that finish while the
        // screen is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same routing as onBackPressed. For 1 and 2 the target activity is started, but
                // this activity is not finished here.
                if (jump_lock == 1) {
                    TyhApplication application = (TyhApplication) getApplication();
                    application.setIndex(1);
                    Intent oneIntent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(oneIntent);
                } else if (jump_lock == 2) {
                    Intent oneIntent = new Intent(RegisterActivity.this, LuckyDrawActivity.class);
                    startActivity(oneIntent);
                } else {
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.register, R.drawable.ic_arrow_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.refresh_code_btn:
                refreshCode();
                break;
            case R.id.register_protocol:
                intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.obtain_code_btn:
                obtainCellphone();
                break;
            case R.id.finish_register_btn:
                finishRegister();
                break;
        }
    }

    /**
     * Advances to step two. It checks only that the phone is 11 characters, the code is 6
     * characters and the agreement box is ticked. It looks views up through the step-one fragment,
     * so it expects that fragment to be the one on screen.
     */
    private void obtainCellphone() {
        Fragment fragment = fragmentManager.findFragmentByTag("registerFirstStep");
        EditText cellphone_e = (EditText) fragment.getView().findViewById(R.id.register_cellphone);

        if (cellphone_e.getText().length() != 11) {
            Toast.makeText(RegisterActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        MaterialEditText codeText = (MaterialEditText) fragment.getView().findViewById(R.id.code_text);
        if (codeText.getText().length() != 6) {
            Toast.makeText(RegisterActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        EditText nicknameEdit = (EditText) fragment.getView().findViewById(R.id.register_nickname);
        CheckBox agreeCheckBox = (CheckBox) fragment.getView().findViewById(R.id.agree_checkbox);

        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(RegisterActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        // The transaction is not added to the back stack, so pressing back on step two does not
        // return to step one.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", cellphone_e.getText().toString());
        bundle.putString("nickname", nicknameEdit.getText().toString());
        bundle.putString("sms_password", codeText.getText().toString());
        bundle.putString("sms_token_id", smsTokenId);
        // The values are passed as fragment arguments, which are saved with the fragment's state,
        // so finishRegister can still read them after the activity is recreated.
        Fragment fragmentStepTwo = Fragment.instantiate(RegisterActivity.this, RegisterFragmentStepTwo.class.getName(), bundle);
        ft.replace(R.id.register_content, fragmentStepTwo, "registerSecondStep");
        ft.commit();
    }

    /**
     * Starts the code request chain. After the length and format checks, ValidMobileTask asks the
     * server whether the number is free, and the ValidMobileEvent handler continues from there.
     */
    private void refreshCode() {
        Fragment fragment = fragmentManager.findFragmentByTag("registerFirstStep");
        EditText cellPhone = (EditText) fragment.getView().findViewById(R.id.register_cellphone);
        Button refreshButton = (Button) fragment.getView().findViewById(R.id.refresh_code_btn);
        final MaterialEditText codeText = (MaterialEditText) fragment.getView().findViewById(R.id.code_text);

        if (cellPhone.getText().length() != 11) {
            Toast.makeText(RegisterActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!MatchNumber.filterPhone(cellPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        new ValidMobileTask(RegisterActivity.this, cellPhone.getText().toString()).execute();
    }


    /**
     * Only reachable from step two, whose button is wired to this activity. Checks run in order:
     * format, then match, then connectivity, and the first failure shows its toast and stops.
     */
    private void finishRegister() {
        RegisterFragmentStepTwo fragment = (RegisterFragmentStepTwo) fragmentManager.findFragmentByTag("registerSecondStep");
        // The password fields are read directly from the fragment's package-private fields.
        String loginPassword = fragment.mPassEdit.getText().toString();

        if (!loginPassword.matches(reg)) {
            Toast.makeText(this, "密码格式错误，请输入字母与数字的组合", Toast.LENGTH_SHORT).show();
        } else {
            if (fragment.mPassEdit.getText().toString().equals(fragment.mPassAgainEdit.getText().toString())) {
                if (HttpUtil.getInstance(this).isConnection()) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // These are the arguments built in obtainCellphone, so the phone, nickname,
                    // code and token all come from step one.
                    Bundle bundle = fragment.getArguments();
                    RegisterVo regVo = new RegisterVo();
                    regVo.setPhoneNum(bundle.getString("phone_num"));
                    regVo.setSmsTokenId(bundle.getString("sms_token_id"));
                    regVo.setSmsPassword(bundle.getString("sms_password"));
                    regVo.setNickName(bundle.getString("nickname"));
                    loginPhone = bundle.getString("phone_num");
                    // The hash is stored in loginPas as well as sent, so the auto-login after
                    // success uses the same hashed value.
                    loginPas = MD5Util.encryptMD5(loginPassword);
                    regVo.setLoginPwd(loginPas);
                    new RegisterTask(this, regVo).execute();
                } else {
                    Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null response entity is treated as a network failure. Result codes not listed in the
     * switch are ignored silently.
     */
    public void onEvent(RegisterEvent event) {
        if (event.getResponseEntity() != null) {
            ResponseEntity<UserInfo> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常.", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.USER_REGISTER_SUCCESS:
                    Toast.makeText(this, "注册成功.", Toast.LENGTH_SHORT).show();

                    if (jump_lock == 1) {
                        TyhApplication application = (TyhApplication) getApplication();
                        application.setIndex(1);
                        Intent oneIntent = new Intent(RegisterActivity.this, MainActivity.class);
                        startActivity(oneIntent);
                    } else {
                        // With jump_lock 1 the user is sent to MainActivity without logging in.
                        // Otherwise the user is logged in with the credentials saved in
                        // finishRegister.
                        SharedPreferences preferences = getSharedPreferences("device_id.xml",
                                Context.MODE_PRIVATE);
                        String deviceId = preferences.getString("device_id", null);
                        // The stored device id has every hyphen replaced by an underscore, so
                        // "a-b-c" becomes "a_b_c".
                        deviceId = deviceId.replaceAll("-", "_");
                        LoginTask loginTask = new LoginTask(this, loginPhone, loginPas, deviceId);
                        loginTask.setShowDialogFlag(false);
                        loginTask.execute();
                        // The activity finishes right after starting the login. It has no handler
                        // for login results, so it does not process them.
                        finish();
                    }
                    break;

                case ServiceCode.USER_REGISTER_EXISTS:
                    Toast.makeText(this, "该用户已被注册", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.USER_REGISTER_SMSPASSWORD_NOT_RIGHT:
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the server's answer about whether the phone number is still free.
     */
    public void onEvent(ValidMobileEvent event) {
        if (event.getResponseEntity() != null) {
            ResponseEntity responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常.", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.USER_VALIDMOBILE_SUCCESS:
                    // The activity-wide lookup finds the button inside the step-one fragment's
                    // view, because that view is attached to this window.
                    final Button btnCode = (Button) findViewById(R.id.refresh_code_btn);
                    TextViewUtil.refreshCode(btnCode,"获取验证码");
                    // 验证码由服务器发到该手机，回来的令牌随注册一起提交
                    new SendCodeTask(this, ((EditText) findViewById(R.id.register_cellphone)).getText().toString()).execute();
                    break;
                case ServiceCode.USER_VALIDMOBILE_FAILED:
                    Toast.makeText(this, "该用户已被注册", Toast.LENGTH_SHORT).show();
                    // A number that is already taken clears the phone field, so the user has to
                    // enter a different one.
                    Fragment fragment = fragmentManager.findFragmentByTag("registerFirstStep");
                    EditText cellPhone = (EditText) fragment.getView().findViewById(R.id.register_cellphone);
                    cellPhone.setText("");
                    break;
            }
        } else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEvent(SmsSendEvent event) {
        // A null entity or any other result code leaves the previous smsTokenId untouched and asks
        // the user to retry.
        if (event.getResponseEntity() != null && ServiceCode.SEND_MES_SUCCESS.equals(event.getResponseEntity().getResultCode())) {
            smsTokenId = event.getResponseEntity().getBody().getSmsTokenId();
        } else {
            Toast.makeText(this, "获取短信超时,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and with no back stack entries that already finishes the
        // activity. The routing below then starts the next screen when jump_lock is 1 or 2.
        super.onBackPressed();
        if (jump_lock == 1) {
            TyhApplication application = (TyhApplication) getApplication();
            application.setIndex(1);
            Intent oneIntent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(oneIntent);
        } else if (jump_lock == 2) {
            Intent oneIntent = new Intent(RegisterActivity.this, LuckyDrawActivity.class);
            startActivity(oneIntent);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Holds the first-step views. Its buttons are wired to the hosting activity, so it can only be
     * placed in an activity that implements View.OnClickListener.
     */
    public static class RegisterFragmentStepOne extends Fragment {
        EditText mRegisterCellphone;
        MaterialEditText codeText;
        Button mObtainCodeBtn;
        CheckBox mAgreeCheckbox;
        EditText mRegisterNickname;
        Button mRefreshCodeBtn;
        TextView mRegisterProtocol;
        private SmsContent smsContent;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_register_step1, container, false);

            mRegisterCellphone = (EditText) v.findViewById(R.id.register_cellphone);
            codeText = (MaterialEditText) v.findViewById(R.id.code_text);
            mObtainCodeBtn = (Button) v.findViewById(R.id.obtain_code_btn);
            mAgreeCheckbox = (CheckBox) v.findViewById(R.id.agree_checkbox);
            mRegisterNickname = (EditText) v.findViewById(R.id.register_nickname);
            mRefreshCodeBtn = (Button) v.findViewById(R.id.refresh_code_btn);
            mRegisterProtocol = (TextView) v.findViewById(R.id.register_protocol);
            // Colors the whole protocol text, from 0 to its length, with the btn_background color.
            TextViewUtil.setTextColor(0, mRegisterProtocol.length(),
                    mRegisterProtocol, getResources().getColor(R.color.btn_background));
            return v;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Listeners are attached here rather than in onCreateView so that getActivity is
            // available for the cast.
            mObtainCodeBtn.setOnClickListener((View.OnClickListener) getActivity());
            mRegisterProtocol.setOnClickListener((View.OnClickListener) getActivity());
            mRefreshCodeBtn.setOnClickListener((View.OnClickListener) getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            // A new SmsContent is created each time the fragment starts and is released in onStop,
            // keeping one receiver per visible period.
            smsContent = new SmsContent();
            smsContent.receiveSmsContent(getActivity(), new ISmsComeListener() {
                @Override
                public void doSomething(String sms) {
                    // When an SMS comes in, its text fills the code field and the cursor is moved
                    // to the end.
                    codeText.setText(sms);
                    codeText.setSelection(sms.length());
                }
            }, 1);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();
            smsContent.unReceiveSmsContent(getActivity());
        }
    }

    /**
     * Holds the password and confirm fields read by finishRegister. Its arguments carry the
     * step-one values.
     */
    public static class RegisterFragmentStepTwo extends Fragment {

        EditText mPassEdit;
        EditText mPassAgainEdit;
        Button mFinishRegisterBtn;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_register_step2, container, false);

            mPassEdit = (EditText) v.findViewById(R.id.pass_edit);
            mPassAgainEdit = (EditText) v.findViewById(R.id.pass_again_edit);
            mFinishRegisterBtn = (Button) v.findViewById(R.id.finish_register_btn);

            // The finish button goes to the activity's onClick, which calls finishRegister.
            mFinishRegisterBtn.setOnClickListener((View.OnClickListener) getActivity());

            return v;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }
}

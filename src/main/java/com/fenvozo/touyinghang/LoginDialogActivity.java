/*
 * Logs a user in from a dialog-styled screen. The button handler validates the account and
 * password, then starts LoginTask with the MD5 of the password and the stored device id. Two
 * EventBus replies follow in a fixed order: LoginEvent, whose success saves the user id and
 * invest-account flag in fields and starts LoadAccountInfoTask, then LoadAccountInfoEvent. That
 * second reply merges those fields into the loaded UserInfo, publishes it to TyhApplication,
 * persists the phone and user id, and closes. The fields are the only link between the two
 * replies, so the second is meaningful only after the first succeeds.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoadAccountInfoEvent;
import com.fenvozo.touyinghang.event.LoginEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.LoadAccountInfoTask;
import com.fenvozo.touyinghang.task.user.LoginTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.MD5Util;

import de.greenrobot.event.EventBus;

public class LoginDialogActivity extends Activity{

    private EditText loginAccount;
    private EditText loginPassword;
    private Button loginBtn;
    //注册
    private TextView forgetLoginPas;
    //提示
    private TextView tvLoginInfo;
    //用户是否有投资信息
    private Boolean hasInvestAccount;
    private TyhApplication application;
    private String userId;
    /**
     * Bound to the "user_login" preferences in initComponent and later used to save the phone
     * number; the click handler's local variable of the same name shadows it without changing it.
     */
    private SharedPreferences sharedPreferences;
    private int jump_lock_draw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_cash_login);
        AppManager.getAppManager().addActivity(this);
        // Defaults to 1 when the starting intent carries no "jump_lock_draw" extra; it is only
        // passed on to RegisterActivity.
        jump_lock_draw=getIntent().getIntExtra("jump_lock_draw",1);
        // Holds the login state shared with other screens: user info, invest-account flag and
        // login flag.
        this.application = (TyhApplication) getApplication();
        initComponent();
    }


    public void initComponent() {
        loginAccount = (EditText) findViewById(R.id.login_edit_account);
        loginPassword = (EditText) findViewById(R.id.login_edit_password);
        forgetLoginPas = (TextView) findViewById(R.id.forget_login_pas);
        tvLoginInfo = (TextView) findViewById(R.id.tv_login_info);
        loginBtn = (Button) findViewById(R.id.account_dialog_button);

        //取出用户名
        sharedPreferences=getSharedPreferences("user_login", Activity.MODE_PRIVATE);
        // Prefills the account saved after the last successful login and puts the cursor after its
        // last character.
        String user_phone=sharedPreferences.getString("user_phone", null);
        if(user_phone !=null){
            loginAccount.setText(user_phone);
            loginAccount.setSelection(user_phone.length());
        }

        //登录
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors go to tvLoginInfo rather than a toast; the account is checked first, so
                // an empty account hides the empty-password message.
                if (loginAccount.getText().toString().equals("")) {
                    tvLoginInfo.setText("请输入帐号");
                } else if (loginPassword.getText().toString().equals("")) {
                    tvLoginInfo.setText("请输入密码");
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("device_id.xml", Activity.MODE_PRIVATE);
                    String deviceId = sharedPreferences.getString("device_id", null);
                    // Hyphens in the device id become underscores before it is sent, so "a-b-c"
                    // goes out as "a_b_c".
                    String deviceIds=deviceId.replaceAll("-","_");
                    new LoginTask(LoginDialogActivity.this, loginAccount.getText().toString(),
                            MD5Util.encryptMD5(loginPassword.getText().toString()),deviceIds).execute();
                }
            }
        });

        //忘记密码
        forgetLoginPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginDialogActivity.this,RegisterActivity.class);
                // Both branches pass jump_lock_draw on unchanged under the name "jump_lock": 1
                // gives 1 and 3 gives 3.
                if(jump_lock_draw != 1){
                    intent.putExtra("jump_lock",jump_lock_draw);
                }else{
                    intent.putExtra("jump_lock",1);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onEvent methods run only while registered, between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录
     */
    public void onEvent(final LoginEvent loginEvent) {
        ResponseEntity<UserInfo> responseEntity = loginEvent.getResponseEntity();
        if(responseEntity != null) {
            // The three checks are independent ifs; a result code matching none of them leaves the
            // message line as it was.
            if(ServiceCode.SYSTEM_ERROR.equals(responseEntity.getResultCode())) {
                tvLoginInfo.setText("系统内部异常！");
            }
            if(ServiceCode.USER_LOGIN_FAILED.equals(responseEntity.getResultCode())) {
                tvLoginInfo.setText("用户名或者密码有误！");
                // Rejected credentials clear both fields and return focus to the account field.
                loginAccount.setText("");
                loginPassword.setText("");
                loginAccount.requestFocus();
            }
            if(ServiceCode.USER_LOGIN_SUCCESS.equals(responseEntity.getResultCode())) {
                // Kept in fields because the LoadAccountInfoEvent handler needs them to complete
                // the loaded UserInfo.
                hasInvestAccount=responseEntity.getBody().getHasInvestAccount();
                userId= responseEntity.getBody().getUserId();
                application.setHasInvestAccount(hasInvestAccount);
                // The login is not stored or flagged until this second request's reply is handled.
                new LoadAccountInfoTask(userId,this).execute();
                tvLoginInfo.setText("");
            }
        } else {
            tvLoginInfo.setText("与服务器连接失败，请重试");
        }

    }

    /**
     * 加载账户信息
     */
    public void onEvent(LoadAccountInfoEvent loadAccountInfoEvent) {
        ResponseEntity<UserInfo> userInfoResponseEntity = loadAccountInfoEvent.getUserInfoResponseEntity();
        if(userInfoResponseEntity != null) {
            if(ServiceCode.USER_QUERY_SUCCESS.equals(userInfoResponseEntity.getResultCode())) {
                UserInfo userInfo = userInfoResponseEntity.getBody();
                // The loaded info is overwritten with the id and invest flag taken from the login
                // reply.
                userInfo.setHasInvestAccount(hasInvestAccount);
                userInfo.setUserId(userId);
                application.setUserInfo(userInfo);
                // The account text as it stands now is what the next initComponent prefills; the
                // user_id saved next is what LogPasswordReplacedActivity sends.
                sharedPreferences.edit().putString("user_phone",loginAccount.getText().toString()).apply();
                getSharedPreferences("user_id", MODE_PRIVATE).edit().putString("user_id", userId).putString("phone_num", userInfo.getPhoneNum()).apply();
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                // The login flag is raised only after the user info has been stored in the
                // application.
                application.setLoginFlag(true);
                finish();
            } else if(ServiceCode.USER_QUERY_NOT_EXISTS.equals(userInfoResponseEntity.getResultCode())) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "与服务器连接失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

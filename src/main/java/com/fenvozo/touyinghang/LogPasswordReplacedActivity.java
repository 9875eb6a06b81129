/*
 * Lets a signed-in user change the login password. Three fields take the old password and the new
 * one twice, and the confirm handler checks them in order before sending MD5 hashes of both
 * passwords, with the stored user id, through LoginPasModifyTask. The task's outcome comes back as
 * a LoginPasModifyEvent over EventBus, and this screen receives it only between onStart and
 * onStop. On success it overwrites the hashed password kept under "user_login" and closes. The
 * user id it sends is the one LoginDialogActivity saves under "user_id" after a successful login,
 * so that login has to happen first.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.request.LoginPasVo;
import com.fenvozo.touyinghang.event.LoginPasModifyEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.LoginPasModifyTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.MD5Util;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class LogPasswordReplacedActivity extends BaseActivity implements TextView.OnEditorActionListener{
    private EditText log_password_formerd;
    private EditText log_password_first_new;
    private EditText log_password_second_new;
    private Button log_password_button;
    /**
     * letter and digital are raised by checkout and cleared at the start of every confirm click;
     * password is set by checkout once both are true.
     */
    private boolean letter=false;
    private boolean digital=false;
    private boolean password=false;
    /**
     * Both patterns are applied to one character at a time in checkout: mpatteen matches one
     * lowercase a–z and lpatteen one digit 0–9, so an uppercase letter matches neither.
     */
    private Pattern mpatteen=Pattern.compile("[a-z]*");
    private Pattern lpatteen=Pattern.compile("[0-9]*");
    /**
     * Requires 2 to 11 characters, all ASCII letters or digits, and rejects strings made only of
     * digits or only of letters: "abc123" passes, "123456" and "abcdef" fail, "ab_12" fails on the
     * underscore, and a 12-character mix fails on length.
     */
    private String reg="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{2,11}$";//字母&&数字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_log_password);
        // Registers with AppManager; onDestroy hands the same instance back through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        // initComponent must run before initData, because initData attaches listeners to the
        // fields that initComponent looks up.
        initComponent();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop means onEvent runs only while the screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.replace_log_password, R.drawable.ic_arrow_back);

        log_password_formerd= (EditText) findViewById(R.id.log_password_formerd);
        log_password_first_new= (EditText) findViewById(R.id.log_password_first_new);
        log_password_second_new= (EditText) findViewById(R.id.log_password_second_new);

    }

    @Override
    public void initData() {
        log_password_formerd.setOnEditorActionListener(this);
        log_password_first_new.setOnEditorActionListener(this);
        log_password_second_new.setOnEditorActionListener(this);
    }

    /**
     * A null ResponseEntity is treated as a network failure, and a result code other than the
     * three cases shows nothing and leaves the screen open.
     */
    public void onEvent(LoginPasModifyEvent event) {
        if(event.getResponseEntity()!=null){
            ResponseEntity responseEntity=event.getResponseEntity();
            switch (responseEntity.getResultCode()){
                case ServiceCode.MODIFY_PAS_SUCCESS://密码修改成功
                    Toast.makeText(this, "密码修改成功.", Toast.LENGTH_SHORT).show();
                    // Hashes whatever the first new-password field holds when the reply arrives,
                    // so it matches what was sent only if the field was not edited meanwhile.
                    getSharedPreferences("user_login", MODE_PRIVATE).edit().putString("user_password", MD5Util.encryptMD5(log_password_first_new.getText().toString())).apply();
                    finish();
                    break;
                case ServiceCode.MODIFY_PAS_NOT_EXISTS://用户不存在
                    Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.MODIFY_PAS_OLDPAS_WRONG://原密码不正确，请重新输入
                    Toast.makeText(this, "原密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                    break;
            }

        }else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the clicked view and acts only on the confirm button's id. Checks run in a fixed
     * order: old password empty, new empty, repeat empty, the two new entries differing, then the
     * format in reg. The first failure shows its toast and stops, so nothing is sent.
     */
    public void log_password_replaced(View view) {
        letter=false;
        digital=false;
        // psd is the first new-password entry, read before the checks, and is the string tested
        // against reg.
        String psd = log_password_first_new.getText().toString();
        switch (view.getId()) {
            case R.id.log_password_button://确定修改
                if(log_password_formerd.getText().toString().equals("")){
                    Toast.makeText(this,"请输入原密码",Toast.LENGTH_SHORT).show();
                }else if(log_password_first_new.getText().toString().equals("")){
                    Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if(log_password_second_new.getText().toString().equals("")){
                    Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_SHORT).show();
                }else if(!log_password_first_new.getText().toString().equals(log_password_second_new.getText().toString())){
                    Toast.makeText(this,"两次输入的密码不一致 请重新输入",Toast.LENGTH_SHORT).show();
                }else{
                    boolean pas=log_password_first_new.getText().toString().equals(log_password_second_new.getText().toString());
                    if(pas && psd.matches(reg)){
                        // No request is built when HttpUtil reports no connection.
                        if (HttpUtil.getInstance(this).isConnection()) {
                            LoginPasVo loginPasVo=new LoginPasVo();
                            loginPasVo.setSmsPassword("123456");//短信验证码
                            loginPasVo.setSmsTokenId("token_id");
                            // Both passwords travel as MD5 hashes rather than as typed text,
                            // matching the hash stored on success.
                            loginPasVo.setNewPassword(MD5Util.encryptMD5(log_password_first_new.getText().toString()));
                            loginPasVo.setOldPassword(MD5Util.encryptMD5(log_password_formerd.getText().toString()));

                            //取出存入登入的sp中的 用户身份信息
                            SharedPreferences sp=getSharedPreferences("user_id", Activity.MODE_PRIVATE);
                            // Yields null when no login has saved a user id.
                            String id=sp.getString("user_id", null);
                            loginPasVo.setUserId(id);

                            LoginPasModifyTask loginPasModifyTask=new LoginPasModifyTask(this,loginPasVo);
                            // Runs asynchronously; the reply arrives through
                            // onEvent(LoginPasModifyEvent), not as a return value.
                            loginPasModifyTask.execute();
                        } else {
                            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getApplicationContext(),"输入的新密码格式有误",Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch(actionId){
            default:
                break;
        }
        return false;
    }



    // SDK 默认 TOP Bar 左上角 Icon 点击回调事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The top-bar back arrow closes the screen; super is still called for every item.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For "ab1" both flags end true and the result is true; for "ABC" neither pattern matches any
     * character, so the flags keep their earlier values.
     */
    private boolean checkout(char[] c){
        for(char aStr:c){
            if(mpatteen.matcher(""+aStr).matches()){
                letter=true;
            }
            if(lpatteen.matcher(""+aStr).matches()){
                digital=true;
            }
        }
        if(letter&&digital){
            password=true;
        }
        return password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Password reset for a phone number. The phone field is prefilled from the "user_login"
 * preferences. Requesting a code validates the phone, starts CheckIdNoTask and runs a 60 second
 * countdown on the button. The server reply comes back through EventBus as a CheckIdNoEvent, which
 * sets hasIdNo and shows or hides the ID card field. Submitting checks field lengths, the password
 * pattern and the repeat, and connectivity. It then sends a ForgetPasVo with an MD5 password via
 * ForgetLoginPasTask, whose ForgetLoginPasEvent reply is shown as a toast. The bus is subscribed
 * only between onStart and onStop, so replies that arrive while the screen is stopped are not
 * handled here.
 */
package com.fenvozo.touyinghang;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.request.ForgetPasVo;
import com.fenvozo.touyinghang.entity.response.user.CheckIdNoResBody;
import com.fenvozo.touyinghang.event.CheckIdNoEvent;
import com.fenvozo.touyinghang.event.ForgetLoginPasEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.CheckIdNoTask;
import com.fenvozo.touyinghang.task.user.ForgetLoginPasTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.MD5Util;
import com.fenvozo.touyinghang.util.MatchNumber;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

public class ForgetLoginPasActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ForgetLoginPasActivity";
    private EditText cellphone,identity,newPas,newPasRe;
    private MaterialEditText mesCode;
    private Button mfinishForget,mRefreshCodeBtn;
    private View view5,view6;
    //校验身份证是否需要填写
    private Boolean hasIdNo = false;
    private SharedPreferences sharedPreferences;
    //密码正则
    static String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{2,11}$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_login_pas);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Must stay paired with unregister in onStop. Both onEvent methods are found by name
        // through this registration.
        EventBus.getDefault().register(this);
    }
    //极光统计页面
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.forget_login_pas, R.drawable.ic_arrow_back);
        cellphone = (EditText) findViewById(R.id.forget_cellphone);
        identity = (EditText) findViewById(R.id.forget_identity);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        newPas = (EditText) findViewById(R.id.forget_new_pas);
        newPasRe = (EditText) findViewById(R.id.forget_new_pas_re);
        mesCode = (MaterialEditText) findViewById(R.id.code_text);
        mRefreshCodeBtn = (Button) findViewById(R.id.refresh_code_btn);
        mfinishForget = (Button) findViewById(R.id.obtain_forget_btn);
    }

    @Override
    public void initData() {
        sharedPreferences = getSharedPreferences("user_login", MODE_PRIVATE);
        String loginPhone = sharedPreferences.getString("user_phone", null);
        if(loginPhone != null){
            cellphone.setText(loginPhone);
            // Places the cursor after the prefilled number.
            cellphone.setSelection(loginPhone.length());
        }
        mRefreshCodeBtn.setOnClickListener(this);
        mfinishForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_code_btn:
                // Checks run in order: empty phone first, then the MatchNumber format. Only a
                // phone that passes both triggers the request and the countdown.
                if(TextUtils.isEmpty(cellphone.getText().toString())) {
                    StringUtils.toastText("请输入您的手机号", this, Toast.LENGTH_SHORT);
                }else if(!MatchNumber.filterPhone(cellphone.getText().toString())) {
                    StringUtils.toastText("请输入正确格式的手机号", this, Toast.LENGTH_SHORT);
                }else {
                    new CheckIdNoTask(this
                            , cellphone.getText().toString()).execute();

                    // The countdown starts right away and does not wait for the CheckIdNoEvent
                    // reply.
                    this.refreshCode(v);
                }
                break;
            case R.id.obtain_forget_btn:
                this.obtainCellphone();
                break;
        }
    }
    /**
     * 处理后台返回结果
     *
     */
    public void onEvent(ForgetLoginPasEvent event) {
        // A null entity is treated as a network failure. Result codes not listed below produce no
        // message.
        if (event.getResponseEntity() !=null) {
            ResponseEntity rEntity = event.getResponseEntity();
            switch (rEntity.getResultCode()) {
                case ServiceCode.RESET_PAS_SUCCESS:
                    Toast.makeText(this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                    // Only a successful reset closes the screen; every other code leaves the form
                    // for correction.
                    this.finish();
                    break;
                case ServiceCode.RESET_PAS_MES_WRONG:
                    Toast.makeText(this, "短信验证码错误", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.RESET_PAS_IDENTITY_WRONG:
                    Toast.makeText(this, "身份证校验错误", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.RESET_PAS_NOT_EXISTS:
                    Toast.makeText(this, "该手机号尚未注册", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 处理后台返回结果
     *
     */
    public void onEvent(CheckIdNoEvent event) {
        if (event.getResponseEntity() != null) {
            ResponseEntity<CheckIdNoResBody> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.IDENTITY_CHECK_SUCCESS:
                    CheckIdNoResBody checkIdNoResBody = responseEntity.getBody();
                    hasIdNo = checkIdNoResBody.getHasIdNo();
                    if (hasIdNo) {
                        // When the ID field is needed, view5 is made INVISIBLE so it keeps its
                        // space while view6 shows. When it is not needed, all three are GONE so
                        // the layout collapses.
                        view5.setVisibility(View.INVISIBLE);
                        view6.setVisibility(View.VISIBLE);
                        identity.setVisibility(View.VISIBLE);
                    } else {
                        view5.setVisibility(View.GONE);
                        view6.setVisibility(View.GONE);
                        identity.setVisibility(View.GONE);
                    }
                    break;
                case ServiceCode.IDENTITY_CHECK_NO_PHONE:
                    Toast.makeText(this, responseEntity.getResultMessage(), Toast.LENGTH_SHORT).show();
                    // The phone is unknown to the server, so the number is cleared for re-entry.
                    cellphone.setText("");
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 对获取验证码按钮进行倒计时
     */
    private void refreshCode(View v) {
        // Schedules 60 runnables, one per second, at i*1000 ms. Second 0 disables the button and
        // shows "59秒后重新获取". Second 30 shows 29. Second 59 re-enables the button, restores the 16sp
        // size and the "获取验证码" text, then returns before the countdown text is set.
        final int obtainCode = 60;
        final Button obtainCodeBtn = (Button) v;
        for (int i = 0; i < obtainCode; i++) {
            final int second = i;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obtainCodeBtn.setTextSize(12.0f);
                    if (second == 0) {
                        obtainCodeBtn.setEnabled(false);
                    } else if (second == obtainCode - 1) {
                        obtainCodeBtn.setEnabled(true);
                        obtainCodeBtn.setTextSize(16.0f);
                        obtainCodeBtn.setText("获取验证码");
                        return;
                    }
                    obtainCodeBtn.setText((obtainCode - 1 - second) + "秒后重新获取");
                }
            }, i * 1000);
        }
    }
    /**
     * 判断是否填写完整
     */
    private void obtainCellphone() {
        // Checks lengths only: 11 for the phone, 6 for the code, and 18 for the ID card only when
        // hasIdNo is true. The password rules are checked next, in finishForgetPas.
        if (cellphone.getText().length() != 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        } else if (mesCode.getText().length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
        } else if (hasIdNo && identity.getText().length() != 18) {
            Toast.makeText(this, "请正确填写身份证号", Toast.LENGTH_SHORT).show();
        } else {
            finishForgetPas();
        }
    }

    private void finishForgetPas() {
        String newPasText=newPas.getText().toString();
        //判断密码规则
        if(!newPasText.matches(reg)){
            Toast.makeText(this, "输入的密码形式不正确", Toast.LENGTH_SHORT).show();
        }else if(!newPasText.equals(newPasRe.getText().toString())){
            Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
        }else{
//            判断网络是否异常
            if (HttpUtil.getInstance(this).isConnection()) {
//                把得到的数据转为string类型
                ForgetPasVo forgetPasVo = new ForgetPasVo();
                forgetPasVo.setUserPhone(cellphone.getText().toString());
                if(hasIdNo){
                    forgetPasVo.setIdentityNo(identity.getText().toString());
                }else{
                    // An empty ID number is sent when the account has none on record.
                    forgetPasVo.setIdentityNo("");
                }
                forgetPasVo.setSmsPassword(mesCode.getText().toString());
                //不处理，默认都为tokenId
                forgetPasVo.setSmsTokenId("tokenId");
                //                对密码进行md5加密
                String loginPas = MD5Util.encryptMD5(newPasText);
                forgetPasVo.setNewLoginPwd(loginPas);
                // The outcome arrives later as a ForgetLoginPasEvent handled by onEvent above.
                new ForgetLoginPasTask(this, forgetPasVo).execute();

            } else {
                Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 点击title上返回图标
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //正常退出
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate from AppManager.
        AppManager.getAppManager().finishActivity(this);
    }

}

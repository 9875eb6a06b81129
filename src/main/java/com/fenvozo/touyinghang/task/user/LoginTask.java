/*
 * Logs a user in with phone number and password through the "user.Login" service and posts the
 * parsed ResponseEntity<UserInfo> as a LoginEvent on the default EventBus. It can optionally show
 * a progress dialog while it works. doInBackground also writes the login details to the
 * "user_login" SharedPreferences, but only when the result code equals
 * ServiceCode.USER_LOGIN_SUCCESS. showDialogFlag decides both whether onPreExecute creates the
 * dialog and whether onPostExecute dismisses it.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoginEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoginTask extends AsyncTask<Void, Void, ResponseEntity<UserInfo>> {
    ProgressDialog dialog;
    Context context;
    private String phone_num;
    private String login_password;
    /**
     * The flag defaults to true. When it is false the dialog field is never assigned, which is why
     * onPostExecute checks the flag before dismissing.
     */
    private Boolean showDialogFlag = true;
    private String device;

    /**
     * This constructor leaves device null, and that null is still put into the request map, since
     * TreeMap accepts null values.
     */
    public LoginTask(Context context,String phone_num,String login_password){
        this.context = context;
        this.phone_num = phone_num;
        this.login_password = login_password;
    }

    public LoginTask(Context context,String phone_num,String login_password,String device){
        this.context = context;
        this.phone_num = phone_num;
        this.login_password = login_password;
        this.device = device;
    }

    /**
     * Call this before execute(). Changing it after onPreExecute breaks the pairing between
     * showing and dismissing the dialog.
     */
    public void setShowDialogFlag(Boolean showDialogFlag) {
        this.showDialogFlag = showDialogFlag;
    }

    @Override
    protected void onPostExecute(ResponseEntity<UserInfo> responseEntity) {
        if (showDialogFlag){
            dialog.dismiss();
        }else {
            // After a run without a dialog, this puts the flag back to its default of true.
            showDialogFlag = true;
        }
        EventBus.getDefault().post(new LoginEvent(responseEntity));

    }

    @Override
    protected void onPreExecute() {
        if (showDialogFlag){
            dialog = ProgressDialog.show(context,null,"登录中...",false,false);
        }

    }

    @Override
    protected ResponseEntity<UserInfo> doInBackground(Void... params) {

        // The TreeMap keeps its keys sorted, so the entries come out in the order device,
        // loginPwd, phoneNum.
        SortedMap<String, Object> requestMap = new TreeMap<String,Object>();
        requestMap.put("phoneNum", phone_num);
        requestMap.put("loginPwd",login_password);
        requestMap.put("device",device);
        HttpContent httpContent = new HttpContent(context);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<SortedMap<String, Object>>(requestMap);
        try {
            Response response = httpContent.getHttpContent("user.Login", requestEntity);
            if( response!=null &&response.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<UserInfo>>() {
                }.getType();
                Gson gson = new Gson();
                ResponseEntity<UserInfo> result = gson.fromJson(response.body().string(), type);
                //登录成功才保存用户登录信息
                if (ServiceCode.USER_LOGIN_SUCCESS.equals(result.getResultCode())) {
                    // The details are stored under the keys user_phone, user_password and
                    // login_flag.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("user_phone",phone_num);
                    editor.putString("user_password",login_password);
                    editor.putBoolean("login_flag",true);
                    // apply() commits asynchronously, so this background thread does not wait for
                    // the disk write.
                    editor.apply();
                }
                return result;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This is reached on a null response, a non-2xx status or any exception, and the
        // LoginEvent is then posted with null.
        return null;
    }
}

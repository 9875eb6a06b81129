/*
 * Submits a login password change, built from a LoginPasVo, to the "user.ModifyLoginPwd" service
 * and posts the reply as a LoginPasModifyEvent on the default EventBus. onPreExecute shows a
 * progress dialog that cannot be cancelled, and doInBackground sends the request and parses the
 * JSON reply. onPostExecute dismisses the dialog before posting, so the dialog field ties the two
 * UI-thread steps together.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.request.LoginPasVo;
import com.fenvozo.touyinghang.event.LoginPasModifyEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class LoginPasModifyTask extends AsyncTask<Void,Void,ResponseEntity> {
    private LoginPasVo loginPasVo;
    private Context mContext;
    private ProgressDialog dialog;
    private String user_id;

    public LoginPasModifyTask(Context mContext,LoginPasVo loginPasVo) {
        this.loginPasVo = loginPasVo;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... voids) {
        RequestEntity<LoginPasVo> requestEntity = new RequestEntity<LoginPasVo>(loginPasVo);
        HttpContent httpContent = new HttpContent(mContext);
        // This is assigned only after a 2xx response is parsed. Any failure or exception leaves it
        // null, and the null is still posted to subscribers.
        ResponseEntity responseEntity = null;
        try {
            Response response = httpContent.getHttpContent("user.ModifyLoginPwd",requestEntity);
            if (response != null && response.isSuccessful()){
                // ResponseEntity is used without a type argument, so Gson has no concrete type for
                // its generic parts.
                Type type = new TypeToken<ResponseEntity>(){}.getType();
                Gson gson = new Gson();
                String ss = response.body().string();
                responseEntity = gson.fromJson(ss,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses it.
        dialog = ProgressDialog.show(mContext,null,"提交中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity s) {
        dialog.dismiss();
        EventBus.getDefault().post(new LoginPasModifyEvent(s));
    }
}

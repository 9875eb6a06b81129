/*
 * Sends a password reset, built from a ForgetPasVo, to the "user.ResetLoginPwd" service and
 * reports the outcome as a ForgetLoginPasEvent on the default EventBus. onPreExecute shows a
 * progress dialog that cannot be cancelled, and onPostExecute dismisses it. Between them,
 * doInBackground makes the network call and parses the JSON reply.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.request.ForgetPasVo;
import com.fenvozo.touyinghang.event.ForgetLoginPasEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class ForgetLoginPasTask extends AsyncTask<Void,Void,ResponseEntity>{

    private ForgetPasVo forgetPasVo;
    private Context mContext;
    private ProgressDialog dialog;

    public ForgetLoginPasTask(Context mContext,ForgetPasVo forgetPasVo) {
        this.forgetPasVo = forgetPasVo;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... voids) {
        RequestEntity<ForgetPasVo> requestEntity = new RequestEntity<ForgetPasVo>(forgetPasVo);
        HttpContent httpContent = new HttpContent(mContext);
        // This stays null unless a successful response is parsed, so every kind of failure is
        // posted to subscribers as a null entity.
        ResponseEntity responseEntity = null;
        try {
            Response response = httpContent.getHttpContent("user.ResetLoginPwd",requestEntity);
            if (response != null && response.isSuccessful()){
                // ResponseEntity is used as a raw type, so Gson gets no type argument for its
                // generic parts.
                Type type = new TypeToken<ResponseEntity>(){}.getType();
                Gson gson = new Gson();
                // string() reads the whole body into memory, and an OkHttp body can be read only
                // once.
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
        dialog = ProgressDialog.show(mContext,null,"提交中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity s) {
        // This runs on the UI thread after doInBackground, so the dialog is gone before
        // subscribers handle the event.
        dialog.dismiss();
        EventBus.getDefault().post(new ForgetLoginPasEvent(s));
    }
}

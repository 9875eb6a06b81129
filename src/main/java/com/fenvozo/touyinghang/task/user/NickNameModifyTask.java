/*
 * Saves a new nickname for a user id through the "user.ModifyNickname" service and posts the reply
 * as a NickNameEvent on the default EventBus. onPreExecute shows a progress dialog that cannot be
 * cancelled, and onPostExecute dismisses it before posting. Between them, doInBackground builds
 * the request and parses the JSON reply.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.event.NickNameEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

public class NickNameModifyTask extends AsyncTask<Void,Void,ResponseEntity>{
    private String user_id;
    private String nick_name;
    private Context mContext;
    private ProgressDialog dialog;

    /**
     * The argument order is user id, then nickname, then context.
     */
    public NickNameModifyTask(String user_id,String nick_name,Context context) {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.mContext = context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... voids) {
        // Unlike the TreeMap bodies in the sibling tasks, a HashMap gives no fixed order for the
        // userId and nickName keys.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("userId",user_id);
        map.put("nickName",nick_name);
        RequestEntity<HashMap<String,String>> requestEntity = new RequestEntity<HashMap<String,String>>(map);
        HttpContent httpContent = new HttpContent(mContext);
        // This remains null unless a 2xx response is parsed, and a null entity is still posted to
        // subscribers.
        ResponseEntity responseEntity = null;
        try {
            Response response = httpContent.getHttpContent("user.ModifyNickname",requestEntity);
            if (response != null && response.isSuccessful()){
                Type type = new TypeToken<ResponseEntity>(){}.getType();
                Gson gson = new Gson();
                // This reads the entire body in one go, because an OkHttp body cannot be read a
                // second time.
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
        dialog = ProgressDialog.show(mContext,null,"保存中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity s) {
        dialog.dismiss();
        // The event is posted on the UI thread, after the dialog is already gone.
        EventBus.getDefault().post(new NickNameEvent(s));
    }

}

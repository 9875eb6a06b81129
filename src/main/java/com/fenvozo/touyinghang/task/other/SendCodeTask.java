/*
 * Requests an SMS code for a phone number. The number goes under "phoneNum" in a sorted map, the
 * RequestEntity is tagged with the platform code and sent as "other.SmsSend", and the parsed
 * SmsSendResBody reply is posted as an SmsSendEvent. A non-cancelable progress dialog covers the
 * request from onPreExecute to onPostExecute.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.SmsSendResBody;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 发短信
 */
public class SendCodeTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "SendCodeTask";
    private String phoneNum;
    private Context context;
    private ProgressDialog dialog;
    private String platformCode;

    /**
     * Leaves platformCode null, and doInBackground still passes that null to setPlatformCode.
     */
    public SendCodeTask(Context context, String phoneNum) {
        this.context = context;
        this.phoneNum = phoneNum;
    }
    public SendCodeTask(Context context, String phoneNum, String platformCode) {
        this.context = context;
        this.phoneNum = phoneNum;
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String,Object> map = new TreeMap<>();
        map.put("phoneNum", phoneNum);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<>(map);
        requestEntity.setPlatformCode(platformCode);
        HttpContent httpContent = new HttpContent(context);
        // Null unless the reply is successful and parses; exceptions are printed and leave it
        // null.
        ResponseEntity<SmsSendResBody> response = null;

        try {
            Response r = httpContent.getHttpContent("other.SmsSend", requestEntity);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<SmsSendResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // The dialog is dismissed before posting, and the event is sent whether or not a reply was
        // parsed.
        dialog.dismiss();
        EventBus.getDefault().post(new SmsSendEvent(result));
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"获取验证码中",false,false);
    }
}

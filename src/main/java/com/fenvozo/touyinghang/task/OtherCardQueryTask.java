/*
 * Queries card information for a user id in the background. The id goes into a map under user_id
 * and is sent through HttpContent, and a successful reply is parsed as a ResponseEntity of
 * OtherCardInfo. A progress dialog wraps the call, and the result is posted as an
 * OtherCardQueryEvent.
 */
package com.fenvozo.touyinghang.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.OtherCardInfo;
import com.fenvozo.touyinghang.event.OtherCardQueryEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 查询卡信息Task
 *
 */
public class OtherCardQueryTask extends AsyncTask<Void, Void, ResponseEntity> {
    private String user_id;
    private Context mContext;
    private ProgressDialog dialog;

    public OtherCardQueryTask(String user_id, Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... voids) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);

        RequestEntity requestEntity = new RequestEntity<>(map);

        HttpContent httpContent = new HttpContent(mContext);

        // Starts as an empty ResponseEntity rather than null, so on any failure the event carries
        // an object whose fields are all null.
        ResponseEntity responseEntity = new ResponseEntity();
        try {
            Response response = httpContent.getHttpContent("", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<OtherCardInfo>>() {
                }.getType();
                // The task's return type is the raw ResponseEntity, so only this TypeToken tells
                // Gson the body is OtherCardInfo.
                responseEntity = new Gson().fromJson(response.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "\u52a0\u8f7d\u4e2d...", false, false);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResponseEntity responseEntity) {
        super.onPostExecute(responseEntity);
        if (dialog != null) {
            dialog.dismiss();
        }
        // Posted whether or not the request succeeded; subscribers can tell a failure by its null
        // fields.
        EventBus.getDefault().post(new OtherCardQueryEvent(responseEntity));
    }
}

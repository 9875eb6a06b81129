/*
 * Loads the configuration of all platforms. A new empty Object is wrapped as the request body and
 * sent as "other.QueryPlatformConfig", and the parsed QueryPlatformConfigResBody reply is posted
 * as a QueryPlatformConfigEvent. A non-cancelable progress dialog is shown from onPreExecute until
 * onPostExecute dismisses it.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.QueryPlatformConfigResBody;
import com.fenvozo.touyinghang.event.QueryPlatformConfigEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 获取所有平台配置
 */
public class QueryPlatformConfigTask extends AsyncTask<Void,Void,ResponseEntity<QueryPlatformConfigResBody>>{
    private static final String TAG = "QueryPlatformConfigTask";
    private Context context;
    private ProgressDialog dialog;

    public QueryPlatformConfigTask(Context context) {
        this.context = context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // The request has no parameters, so the body is a bare new Object() in a raw
        // RequestEntity.
        RequestEntity requestEntity = new RequestEntity<>(new Object());
        HttpContent httpContent = new HttpContent(context);
        // Null unless a successful reply parses; exceptions are printed and leave it null.
        ResponseEntity<QueryPlatformConfigResBody> response = null;

        try {
            Response r = httpContent.getHttpContent("other.QueryPlatformConfig", requestEntity);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<QueryPlatformConfigResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"加载中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // The event carries the result, which is null on any failure.
        EventBus.getDefault().post(new QueryPlatformConfigEvent(result));
    }
}

/*
 * Fetches the list of provinces. The request body is a bare Object sent as "other.QueryProv", and
 * the parsed QueryProvResBody reply is posted as a QueryProvEvent on the default EventBus. A
 * non-cancelable progress dialog opens in onPreExecute and closes in onPostExecute, which runs on
 * the UI thread after doInBackground returns.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.QueryProvResBody;
import com.fenvozo.touyinghang.event.QueryProvEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 查询省份信息（查询省份接口）
 */
public class QueryProvTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "QueryProvTask";
    private Context context;
    private ProgressDialog dialog;

    public QueryProvTask(Context context) {
        this.context = context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // No query parameters are needed, so an empty Object is wrapped as the body.
        Object o = new Object();
        RequestEntity<Object> requestEntity = new RequestEntity<>(o);
        HttpContent httpContent = new HttpContent(context);
        // Null on a null or unsuccessful response or on any exception; that null reaches
        // subscribers.
        ResponseEntity<QueryProvResBody> response = null;
        try {
            Response r = httpContent.getHttpContent("other.QueryProv", requestEntity);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<QueryProvResBody>>(){}.getType();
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
        EventBus.getDefault().post(new QueryProvEvent(result));
    }
}

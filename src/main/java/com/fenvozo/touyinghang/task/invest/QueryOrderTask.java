/*
 * Loads one page of a user's orders through the "invest.QueryOrder" method, with page 1 and size
 * 20 by default. The reply is parsed into ResponseEntity<QueryOrderResBody> with DateDeserializer
 * for dates and posted as a QueryOrderEvent. firstLoadFlag decides whether a progress dialog is
 * shown in onPreExecute and dismissed in onPostExecute. Unlike the tasks that return an empty
 * entity, failures here yield null.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.QueryOrderResBody;
import com.fenvozo.touyinghang.event.QueryOrderEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class QueryOrderTask extends AsyncTask<Void, Void, ResponseEntity> {
    private final static String TAG = QueryOrderTask.class.getSimpleName();

    /**
     * Page settings are read in doInBackground, so setPageSize and setPageIndex must be called
     * before execute.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private ProgressDialog dialog;

    /**
     * This is boxed, so it must not be set to null, because both callbacks unbox it in an if.
     */
    private Boolean firstLoadFlag = false;

    private String user_id;
    private Context mContext;

    public QueryOrderTask(String user_id, Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    public void setFirstLoadFlag(Boolean firstLoadFlag) {
        this.firstLoadFlag = firstLoadFlag;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", user_id);
        // With the defaults, the request map becomes {pageIndex=1, pageSize=20, userId=user_id}.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        RequestEntity requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(mContext);
        try {
            Response response = httpContent.getHttpContent("invest.QueryOrder", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<QueryOrderResBody>>() {
                }.getType();
                String body = response.body().string();
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                // A successful parse returns directly from inside the try.
                return gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when the response is null, unsuccessful, or throws, so subscribers then
        // receive a QueryOrderEvent carrying null.
        return null;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created only for a first load, so dialog stays null on later page loads.
        if (firstLoadFlag) {
            dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
        }
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // The same flag check as in onPreExecute makes dismiss run only when a dialog was created.
        // The flag is then cleared on this instance.
        if (firstLoadFlag) {
            firstLoadFlag = false;
            dialog.dismiss();
        }
        ResponseEntity<QueryOrderResBody> responseEntity = (ResponseEntity<QueryOrderResBody>) result;
        EventBus.getDefault().post(new QueryOrderEvent(responseEntity));
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * This only affects a request that has not started yet.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

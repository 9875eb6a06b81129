/*
 * Loads one page of a user's repayment records through the "invest.QueryRepayRecord" method,
 * defaulting to page 1 with 20 records. The reply is parsed into
 * ResponseEntity<QueryRepayRecordResBody> with DateDeserializer for dates and posted as a
 * QueryRepayRecordEvent. When firstLoadFlag is set before execute, a progress dialog spans the
 * request. Failures produce an event carrying null rather than an empty entity.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.QueryRepayRecordResBody;
import com.fenvozo.touyinghang.event.QueryRepayRecordEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class QueryRepayRecordTask extends AsyncTask<Void, Void, ResponseEntity> {
    private final static String TAG = QueryRepayRecordTask.class.getSimpleName();

    /**
     * These defaults give the first page of 20 records. Both values are read in doInBackground.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private ProgressDialog dialog;

    /**
     * This must not be null, because onPreExecute and onPostExecute unbox it.
     */
    private Boolean firstLoadFlag = false;

    private String user_id;
    private Context mContext;

    public QueryRepayRecordTask(String user_id, Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    // 设置是否是首次请求
    public void setFirstLoadFlag(Boolean firstLoadFlag) {
        // This must be called before execute for the dialog to appear.
        this.firstLoadFlag = firstLoadFlag;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", user_id);
        // With the defaults, the map sorts to {pageIndex=1, pageSize=20, userId=user_id}.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        RequestEntity requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(mContext);
        try {
            Response response = httpContent.getHttpContent("invest.QueryRepayRecord", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<QueryRepayRecordResBody>>() {
                }.getType();
                String body = response.body().string();
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                // A successful parse returns here, skipping the null fallback below.
                return gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure or exception ends here, so subscribers must handle a null entity.
        return null;
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // This is declared after onPostExecute but runs before it, so the flag check matches the
        // one in onPreExecute and dismiss only runs on a dialog that exists.
        if (firstLoadFlag) {
            firstLoadFlag = false;
            dialog.dismiss();
        }
        // This unchecked cast restores the generic type lost through the raw Result parameter.
        ResponseEntity<QueryRepayRecordResBody> responseEntity = (ResponseEntity<QueryRepayRecordResBody>) result;
        EventBus.getDefault().post(new QueryRepayRecordEvent(responseEntity));
    }

    @Override
    protected void onPreExecute() {
        // Later page loads leave the flag false and show no dialog.
        if (firstLoadFlag) {
            dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
        }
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
     * This changes the request only when it is called before execute.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

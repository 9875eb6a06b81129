/*
 * Fetches the detail of one repayment record. The record id is put under key "repayRecordId" in a
 * sorted map, wrapped in a RequestEntity and sent as "invest.RepayRecordDetail". The parsed reply
 * is posted as a RepayRecordDetailEvent on the default EventBus. No progress dialog is shown and
 * no platform code is set on the request.
 */
package com.fenvozo.touyinghang.task.invest;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.RepayRecordDetailResBody;
import com.fenvozo.touyinghang.event.RepayRecordDetailEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class RepayRecordDetailTask extends AsyncTask<Void,Void,ResponseEntity> {
    private static final String TAG = "RepayRecordDetailTask";

    private Context mContext;

    /**还款记录表id*/
    private String repayRecord_id;

    public RepayRecordDetailTask(String repayRecord_id, Context context) {
        this.repayRecord_id = repayRecord_id;
        this.mContext = context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String,String> requestMap = new TreeMap<>();
        requestMap.put("repayRecordId",repayRecord_id);
        RequestEntity<SortedMap<String,String>> request = new RequestEntity<>(requestMap);
        HttpContent httpContent = new HttpContent(mContext);
        // Starts as an empty ResponseEntity rather than null. When the call fails, is unsuccessful
        // or throws, subscribers get an object with no parsed content instead of null.
        ResponseEntity<RepayRecordDetailResBody> response = new ResponseEntity<>();
        try {
            Response r = httpContent.getHttpContent("invest.RepayRecordDetail", request);
            if (r!=null&&r.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<RepayRecordDetailResBody>>(){}.getType();
                // Replaces the empty default only when a body arrives; Gson returns null for an
                // empty body string, so the result can still be null here.
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // Runs on the UI thread once doInBackground returns, and posts whatever it produced.
        EventBus.getDefault().post(new RepayRecordDetailEvent(result));
    }
}

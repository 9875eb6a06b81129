/*
 * Requests every investment record of one user through the "invest.AllMyInvest" method on a
 * background thread. The JSON reply is parsed into ResponseEntity<AllMyInvestResBody>, and any
 * Date field is read by DateDeserializer. The result is posted as an AllMyInvestEvent on the
 * default EventBus. A progress dialog is shown in onPreExecute and dismissed in onPostExecute.
 * userId is read only in doInBackground, so setUserId takes effect only if it is called before
 * execute.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.AllMyInvestResBody;
import com.fenvozo.touyinghang.event.AllMyInvestEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class AllMyInvestTask extends AsyncTask<Void, Void, ResponseEntity> {
    private final static String TAG = AllMyInvestTask.class.getSimpleName();

    private ProgressDialog dialog;

    private String userId;
    private Context mContext;

    public AllMyInvestTask(String userId, Context context) {
        super();
        this.userId = userId;
        this.mContext = context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        RequestEntity requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(mContext);
        // This starts as an empty entity, so when the call fails or throws, subscribers receive
        // this blank object rather than null.
        ResponseEntity<AllMyInvestResBody> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("invest.AllMyInvest", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<AllMyInvestResBody>>() {
                }.getType();
                String body = response.body().string();
                // The custom adapter parses every Date field in the body, and all other types use
                // Gson's defaults.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                responseEntity = gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is not cancellable, so it blocks the screen until onPostExecute runs.
        dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // This unchecked cast only restores the generic type lost through the raw Result
        // parameter. It performs no runtime check on the body type.
        ResponseEntity<AllMyInvestResBody> responseEntity = (ResponseEntity<AllMyInvestResBody>) result;
        EventBus.getDefault().post(new AllMyInvestEvent(responseEntity));

    }
}

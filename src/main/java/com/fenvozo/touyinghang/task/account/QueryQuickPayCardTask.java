/*
 * Queries a user's quick-pay cards on a platform through the "quickPayCard.Query" call, in the
 * background. The platform code defaults to the TYH_CODE constant unless the three-argument
 * constructor supplies another. The reply is parsed with a Gson that has a custom Date
 * deserializer registered, so date fields in QueryQuickPayCardResBody can be read. The result, or
 * null on failure, is posted as a QueryQuickPayCardEvent once the progress dialog is dismissed.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.entity.response.account.QueryQuickPayCardResBody;
import com.fenvozo.touyinghang.event.QueryQuickPayCardEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class QueryQuickPayCardTask extends AsyncTask<Void, Void, ResponseEntity<QueryQuickPayCardResBody>> {

    private Context mContext;
    private ProgressDialog dialog;
    private String userId;
    /**
     * The field initializer runs before either constructor body, so the two-argument constructor
     * keeps this default and the three-argument one overwrites it.
     */
    private String platformCode = PlatformCode.TYH_CODE;

    public QueryQuickPayCardTask(String userId, Context mContext) {
        this.userId = userId;
        this.mContext = mContext;
    }

    public QueryQuickPayCardTask(String userId, String platformCode, Context mContext) {
        this.userId = userId;
        this.mContext = mContext;
        this.platformCode = platformCode;
    }


    @Override
    protected ResponseEntity doInBackground(Void... params) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);

        RequestEntity<Map<String, String>> requestEntity = new RequestEntity<>(map);
        // The platform code, whether the default or a caller's value, always travels on the
        // request entity, not in the body map.
        requestEntity.setPlatformCode(platformCode);

        HttpContent content = new HttpContent(mContext);
        try {
            Response response = content.getHttpContent("quickPayCard.Query", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<QueryQuickPayCardResBody>>() {
                }.getType();
                // Every Date field in the response goes through DateDeserializer; other types use
                // Gson's default handling.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                return gson.fromJson(response.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a date that DateDeserializer rejects, ends in null.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "加载中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity<QueryQuickPayCardResBody> result) {
        dialog.dismiss();
        // The event carries the typed entity or null.
        EventBus.getDefault().post(new QueryQuickPayCardEvent(result));
    }
}

/*
 * Looks up a user's real account through the "account.QueryRealAccount" call, in the background.
 * Only the user id is sent and no platform code is set. A successful reply is parsed into a
 * ResponseEntity of RealAccountQueryResBody. Null is returned on any failure. AsyncTask runs
 * onPreExecute first regardless of declaration order, so the loading dialog exists when
 * onPostExecute dismisses it and posts a RealAccountQueryEvent.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.RealAccountQueryResBody;
import com.fenvozo.touyinghang.event.RealAccountQueryEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class RealAccountQueryTask extends AsyncTask<Void, Void, ResponseEntity> {

    private String user_id;
    private Context mContext;
    private ProgressDialog dialog;

    public RealAccountQueryTask(String user_id, Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        // Although declared before doInBackground, this runs on the UI thread before it, so the
        // dialog field is set when onPostExecute dismisses it.
        dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {

        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", user_id);

        // No setPlatformCode call here, so the request carries whatever platform code
        // RequestEntity holds by default.
        RequestEntity requestEntity = new RequestEntity<>(map);

        HttpContent content = new HttpContent(mContext);
        try {
            Response response = content.getHttpContent("account.QueryRealAccount", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<RealAccountQueryResBody>>() {
                }.getType();
                // The anonymous TypeToken keeps the generic argument, so Gson fills
                // RealAccountQueryResBody in place of a raw map.
                return new Gson().fromJson(response.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means no response, a bad status or an exception; it is passed on into the event
        // unchanged.
        return null;
    }


    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        EventBus.getDefault().post(new RealAccountQueryEvent(result));

    }

}

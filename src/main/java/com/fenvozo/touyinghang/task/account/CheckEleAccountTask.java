/*
 * Checks an account for a user on a given platform through the "account.CheckEleAccount" call, off
 * the UI thread. The user id goes in the request body and the platform code is set on the request
 * entity itself. A successful reply is parsed into a ResponseEntity of CheckEleAccountResBody.
 * onPostExecute closes the progress dialog opened in onPreExecute and posts the result, or null on
 * any failure, as a CheckEleAccountEvent on the default EventBus.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.CheckEleAccountResBody;
import com.fenvozo.touyinghang.event.CheckEleAccountEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class CheckEleAccountTask extends AsyncTask<Void, Void, ResponseEntity<CheckEleAccountResBody>> {

    private Context mContext;
    private ProgressDialog dialog;

    private String userId;
    private String platformCode;

    public CheckEleAccountTask(String userId,String platformCode, Context mContext) {

        this.userId = userId;
        this.mContext = mContext;
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);

        RequestEntity<Map<String, String>> requestEntity = new RequestEntity<>(map);
        // The platform code is carried on the entity, not in the map, so the body holds the single
        // key "userId".
        requestEntity.setPlatformCode(platformCode);

        HttpContent content = new HttpContent(mContext);
        try{
            Response response = content.getHttpContent("account.CheckEleAccount", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<CheckEleAccountResBody>>(){}.getType();
                // Returns straight from the try; a null response or a non-successful status skips
                // this and reaches the null return below.
                return new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Null passes unchanged into the event, so subscribers must check for it before reading
        // the body.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "提交中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity<CheckEleAccountResBody> result) {
        dialog.dismiss();
        // Runs on the UI thread after the dialog closes, so subscribers may update views directly.
        EventBus.getDefault().post(new CheckEleAccountEvent(result));

    }
}

/*
 * Fetches one investment account's details by id for a platform through the
 * "account.InvestAccountDetail" call. The account id goes into a sorted map as the body, and the
 * platform code goes on the request entity. A successful reply is parsed into a ResponseEntity of
 * InvestAccountDetailResBody. Failures yield an empty entity rather than null. onPostExecute
 * closes the query dialog and posts the result as an InvestAccountDetailEvent on the default
 * EventBus.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.InvestAccountDetailResBody;
import com.fenvozo.touyinghang.event.InvestAccountDetailEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class InvestAccountDetailTask extends AsyncTask<Void, Void, ResponseEntity> {

    private static final String TAG = "InvestAccountDetailTask";
    private String account_id;
    private ProgressDialog dialog;
    private Context mContext;
    private String platformCode;


    public InvestAccountDetailTask(String account_id, String platformCode, Context mContext) {
        this.account_id = account_id;
        this.platformCode = platformCode;
        this.mContext = mContext;

    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, String> map = new TreeMap<>();
        // The server key is "investAccountId", though the constructor parameter is called
        // account_id.
        map.put("investAccountId", account_id);
        // Declared raw, so setPlatformCode and the HTTP call accept it without generic checks.
        RequestEntity requestEntity = new RequestEntity<>(map);
        requestEntity.setPlatformCode(platformCode);

        HttpContent httpContent = new HttpContent(mContext);
        // This default means a failed call still returns an empty entity; subscribers cannot rely
        // on null to detect failure.
        ResponseEntity<InvestAccountDetailResBody> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("account.InvestAccountDetail", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<InvestAccountDetailResBody>>(){}.getType();
                // The empty default is replaced only when the response is present, successful and
                // parses without throwing.
                responseEntity = new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;

    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "查询中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // The event is posted on the UI thread once the dialog is gone, with either the parsed
        // entity or the empty default.
        EventBus.getDefault().post(new InvestAccountDetailEvent(result));

    }
}

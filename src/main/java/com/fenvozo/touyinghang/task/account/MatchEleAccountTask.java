/*
 * Matches a user's account on a platform against an account name and identity code through the
 * "account.MatchEleAccount" call. The three values form a sorted-map body, and the platform code
 * is set on the request entity. A successful reply is parsed into a ResponseEntity of
 * MatchEleAccountResBody. Null is returned on any failure. onPostExecute dismisses the submit
 * dialog and posts the result as a MatchEleAccountEvent on the default EventBus.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.MatchEleAccountResBody;
import com.fenvozo.touyinghang.event.MatchEleAccountEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class MatchEleAccountTask extends AsyncTask<Void, Void, ResponseEntity<MatchEleAccountResBody>> {

    private Context mContext;
    private ProgressDialog dialog;

    private String userId;
    private String platformCode;
    private String accName;
    private String identityCode;

    /**
     * The parameter order is userId, platformCode, accName, identityCode, then context; all are
     * strings, so swapped arguments compile silently.
     */
    public MatchEleAccountTask(String userId, String platformCode, String accName, String identityCode, Context mContext) {

        this.userId = userId;
        this.platformCode = platformCode;
        this.accName = accName;
        this.identityCode = identityCode;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // The TreeMap orders keys alphabetically, so the body's keys come out as accName,
        // identityCode, userId, whatever order they are put in.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("accName", accName);
        map.put("identityCode", identityCode);
        RequestEntity<Map<String, String>> requestEntity = new RequestEntity<>(map);
        requestEntity.setPlatformCode(platformCode);

        HttpContent content = new HttpContent(mContext);
        try{
            Response response = content.getHttpContent("account.MatchEleAccount", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MatchEleAccountResBody>>(){}.getType();
                // A successful HTTP status alone is not enough; a body that fails to parse throws
                // and falls through to the null return.
                return new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "提交中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity<MatchEleAccountResBody> result) {
        dialog.dismiss();
        // Null results reach subscribers unchanged inside the event.
        EventBus.getDefault().post(new MatchEleAccountEvent(result));
    }
}

/*
 * Changes an investment account's password for a platform through the
 * "account.ModifyInvestAccountPwd" call, off the UI thread. The account id and the new password
 * form a sorted-map body, and the platform code goes on the request entity. A successful reply is
 * parsed into a ResponseEntity of MessageResBody. The result, or null on failure, is posted as a
 * ModifyInvestAccountPwdEvent after the progress dialog closes.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.ModifyInvestAccountPwdEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class ModifyInvestAccountPwdTask extends AsyncTask<Void, Void, ResponseEntity> {

    private static final String TAG = "ModifyInvestAccountPwdTask";

    private String account_id;
    private String password;
    private Context mContext;
    ProgressDialog dialog;

    private String platformCode;

    /**
     * Unlike the other account tasks, the context comes before platformCode here, so callers must
     * follow this order.
     */
    public ModifyInvestAccountPwdTask(String account_id, String password, Context mContext,String platformCode) {
        this.account_id = account_id;
        this.password = password;
        this.mContext = mContext;
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // The sorted keys put "accountId" before "password" in the body.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("accountId", account_id);
        map.put("password", password);

        // The password is placed in the body as given; no transformation happens in this class.
        RequestEntity<SortedMap<String, Object>> requestEntity = new RequestEntity<>(map);
        requestEntity.setPlatformCode(platformCode);

        HttpContent content = new HttpContent(mContext);
        try{
            Response response = content.getHttpContent("account.ModifyInvestAccountPwd", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MessageResBody>>(){}.getType();
                return new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no response or a non-successful status, or after an exception is
        // printed.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "设置中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // Subscribers read the server's message from the MessageResBody when the result is
        // non-null.
        EventBus.getDefault().post(new ModifyInvestAccountPwdEvent(result));

    }
}

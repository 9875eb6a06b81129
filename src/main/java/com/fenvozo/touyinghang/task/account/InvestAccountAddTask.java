/*
 * Adds an investment account for a platform through the "account.AddInvestAccount" call in the
 * background. The InvestAccountAddVo passed in becomes the request body as it is, and the platform
 * code is set on the request entity. A successful reply is parsed into a ResponseEntity of
 * UserInvestAccount. The result, or null on failure, is posted as an InvestAccountAddEvent after
 * the progress dialog shown in onPreExecute is dismissed.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.request.InvestAccountAddVo;
import com.fenvozo.touyinghang.event.InvestAccountAddEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class InvestAccountAddTask extends AsyncTask<Void, Void, ResponseEntity> {

    private Context mContext;
    private ProgressDialog dialog;

    private String platformCode;
    /**
     * Sent as the whole request body, so its fields decide what the server receives.
     */
    private InvestAccountAddVo investAccountAddVo;


    public InvestAccountAddTask(String platformCode,InvestAccountAddVo investAccountAddVo, Context mContext) {

        this.platformCode = platformCode;
        this.investAccountAddVo = investAccountAddVo;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // No map is built here, unlike the other tasks; Gson serialises the value object's own
        // fields.
        RequestEntity<InvestAccountAddVo> requestEntity = new RequestEntity<>(investAccountAddVo);
        requestEntity.setPlatformCode(platformCode);
        HttpContent content = new HttpContent(mContext);
        try{
            Response response = content.getHttpContent("account.AddInvestAccount", requestEntity);
            if (response != null && response.isSuccessful()) {
                // The parsed body type is UserInvestAccount, the account the server reports, not
                // the value object that was sent.
                Type type = new TypeToken<ResponseEntity<UserInvestAccount>>(){}.getType();
                return new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, whether no response, a bad status or an exception, ends here with null.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "提交中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // The raw ResponseEntity result goes into the event unchanged, null included.
        EventBus.getDefault().post(new InvestAccountAddEvent(result));

    }
}

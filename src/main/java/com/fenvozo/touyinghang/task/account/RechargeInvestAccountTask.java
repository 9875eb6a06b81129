/*
 * Sends a recharge request for an investment account off the main thread and broadcasts the parsed
 * reply over EventBus. onPreExecute opens a progress dialog on the UI thread. doInBackground
 * builds the request from the constructor fields and calls the "account.RechargeInvestAccount"
 * service. onPostExecute closes the dialog and posts a RechargeInvestAccountEvent. The dialog
 * field is the state shared between the two UI-thread callbacks.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.RechargeInvestAccountEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 充值请求任务
 */
public class RechargeInvestAccountTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "RechargeInvestAccountTask";
    private String investAccountId;
    private String amount;
    private String realAccount;
    private Context mContext;
    private ProgressDialog dialog;
    private String platformCode;

    /**
     * With this constructor platformCode stays null unless setPlatformCode is called before
     * execute; the null is then handed to the request entity as is.
     */
    public RechargeInvestAccountTask(String investAccountId,String realAccount,String amount,Context context){
        this.investAccountId=investAccountId;
        this.realAccount=realAccount;
        this.amount=amount;
        this.mContext=context;
    }

    public RechargeInvestAccountTask(String investAccountId,String realAccount,String amount,Context context,String platformCode){
        this.investAccountId=investAccountId;
        this.realAccount=realAccount;
        this.amount=amount;
        this.mContext=context;
        this.platformCode=platformCode;
    }

    /**
     * Takes effect only when called before execute, because doInBackground reads the field when it
     * builds the request.
     */
    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {

        // The TreeMap keeps keys in alphabetical order, so the payload iterates as amount,
        // investAccountId, realAccount whatever the insertion order.
        SortedMap<String,Object> entitySortedMap=new TreeMap<String, Object>();
        entitySortedMap.put("investAccountId",investAccountId);//投资账户id
        entitySortedMap.put("realAccount",realAccount);
        entitySortedMap.put("amount",amount);


        RequestEntity<SortedMap<String,Object>> userRequestEntity=new RequestEntity<SortedMap<String,Object>>(entitySortedMap);
        userRequestEntity.setPlatformCode(platformCode);

        HttpContent httpContent=new HttpContent(mContext);
        Response rsp = null;
        try {
            rsp = httpContent.getHttpContent("account.RechargeInvestAccount", userRequestEntity);
            // A null response, a status outside 200 to 299 and any thrown exception all end at the
            // final return null, so subscribers cannot tell a network failure from an error
            // status.
            if (rsp != null && rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MessageResBody>>(){}.getType();
                // OkHttp lets a response body be read only once; it is read in full here.
                String jsonStr = rsp.body().string();
                Gson gson=new Gson();
                return gson.fromJson(jsonStr, type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        // The last argument is cancelable=false, so the user cannot dismiss the dialog and it
        // stays up until onPostExecute closes it.
        dialog= ProgressDialog.show(mContext,null,"充值中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity responseEntity) {
        dialog.dismiss();
        // A null result is posted as is, so subscribers must expect it.
        EventBus.getDefault().post(new RechargeInvestAccountEvent(responseEntity));
    }
}

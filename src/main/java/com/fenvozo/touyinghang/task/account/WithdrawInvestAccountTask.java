/*
 * Requests a withdrawal from an investment account in the background and posts the result on
 * EventBus. Unlike the map-based account tasks, the request body is the caller's
 * WithdrawInvestAccountVo wrapped directly in a RequestEntity. onPreExecute opens a progress
 * dialog and onPostExecute dismisses it. onPostExecute then posts a WithdrawInvestAccountEvent
 * carrying the parsed reply, or null on failure.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.request.WithdrawInvestAccountVo;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.WithdrawInvestAccountEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * 投资账户提现请求任务
 */
public class WithdrawInvestAccountTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "WithdrawInvestAccountTask";
    private WithdrawInvestAccountVo withdrawInvestAccountVo;
    private Context mContext;
    private ProgressDialog dialog;
    private String platformCode;

    /**
     * With this constructor platformCode is null until setPlatformCode is called, which has to
     * happen before execute so the background step sees it.
     */
    public WithdrawInvestAccountTask(WithdrawInvestAccountVo withdrawInvestAccountVo,Context context){
        this.withdrawInvestAccountVo=withdrawInvestAccountVo;
        this.mContext=context;
    }

    public WithdrawInvestAccountTask(WithdrawInvestAccountVo withdrawInvestAccountVo,Context context,String platformCode){
        this.withdrawInvestAccountVo=withdrawInvestAccountVo;
        this.mContext=context;
        this.platformCode=platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        RequestEntity<WithdrawInvestAccountVo> requestEntity=new RequestEntity<WithdrawInvestAccountVo>(withdrawInvestAccountVo);
        HttpContent httpContent=new HttpContent(mContext);
        // Setting the platform code after creating HttpContent still works, because the entity is
        // only handed over in the getHttpContent call below.
        requestEntity.setPlatformCode(platformCode);
        Response rsp = null;
        try {
            // This call passes an extra true argument that the recharge and password-reset tasks
            // do not pass; what it changes lies inside HttpContent.
            rsp = httpContent.getHttpContent("account.WithdrawInvestAccount", requestEntity,true);
            if (rsp != null && rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MessageResBody>>(){}.getType();
                String jsonStr = rsp.body().string();
                Gson gson=new Gson();
                return gson.fromJson(jsonStr, type);
            }
        }catch (SocketTimeoutException see){
            see.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog= ProgressDialog.show(mContext,null,"提现中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity responseEntity) {
        dialog.dismiss();
        EventBus.getDefault().post(new WithdrawInvestAccountEvent(responseEntity));
    }
}

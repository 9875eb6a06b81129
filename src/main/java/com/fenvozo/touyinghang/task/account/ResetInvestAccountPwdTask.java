/*
 * Sends a password reset for an investment account on a background thread and reports the outcome
 * through EventBus. The flow matches the other account tasks. A non-cancellable progress dialog
 * opens in onPreExecute. doInBackground sends four values to "account.ResetInvestAccountPwd" and
 * parses a MessageResBody reply. onPostExecute dismisses the dialog and posts a
 * ResetInvestAccountPwdEvent, with null standing for any failure.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.ResetInvestAccountPwdEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 重设投资账户密码请求任务
 */
public class ResetInvestAccountPwdTask extends AsyncTask<Void,Void,ResponseEntity>
{
    private static final String TAG = "ResetInvestAccountPwdTask";
    private String userId;
    private String password;
    private String smsPassword;
    private String smsTokenId;
    private String platformCode;
    private Context mContext;

    ProgressDialog dialog;
    /**
     * None of the values is checked here, so empty or null strings are placed in the request map
     * unchanged.
     */
    public ResetInvestAccountPwdTask(String platformCode,String userId,String password,String smsPassword,String smsTokenId,Context context)
    {
        this.platformCode=platformCode;
        this.userId=userId;
        this.password=password;
        this.smsPassword=smsPassword;
        this.smsTokenId=smsTokenId;
        this.mContext=context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {

        // The TreeMap iterates these keys alphabetically: password, smsPassword, smsTokenId,
        // userId.
        SortedMap<String,Object> entitySortedMap=new TreeMap<String, Object>();
        entitySortedMap.put("userId",userId);//用户id
        entitySortedMap.put("password",password);
        entitySortedMap.put("smsPassword",smsPassword);
        entitySortedMap.put("smsTokenId",smsTokenId);



        RequestEntity<SortedMap<String,Object>> userRequestEntity=new RequestEntity<SortedMap<String,Object>>(entitySortedMap);
        userRequestEntity.setPlatformCode(platformCode);

        HttpContent httpContent=new HttpContent(mContext);
        Response rsp = null;
        try {
            // Only a non-null, successful response is parsed; every other outcome, including any
            // thrown exception, ends at the final return null.
            rsp = httpContent.getHttpContent("account.ResetInvestAccountPwd", userRequestEntity);
            if (rsp != null && rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MessageResBody>>(){}.getType();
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
        dialog= ProgressDialog.show(mContext,null,"修改中，请稍等...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity responseEntity) {
        dialog.dismiss();
        // When the request failed, subscribers receive the event with a null responseEntity inside
        // it.
        EventBus.getDefault().post(new ResetInvestAccountPwdEvent(responseEntity));
    }

}

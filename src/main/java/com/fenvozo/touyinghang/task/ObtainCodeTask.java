/*
 * Requests an SMS code for a phone number. The number is wrapped in a map under phoneNum and sent
 * as other.SmsSend through HttpContent. A successful reply is parsed by Gson into a ResponseEntity
 * of SmsSendResBody. A non-cancelable progress dialog covers the call, and the result, possibly
 * null, is posted as an SmsSendEvent. The number comes from the constructor; params given to
 * execute are ignored.
 */
package com.fenvozo.touyinghang.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.SmsSendResBody;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码，发送手机号到服务器
 * @response ResponseEntity
 * @event SmsSendEvent
 */
public class ObtainCodeTask extends AsyncTask<String, Void, ResponseEntity<SmsSendResBody>> {
    Context mContext;
    ProgressDialog dialog;

    String phoneNumber;

    public ObtainCodeTask(Context mContext, String phoneNumber) {
        this.mContext = mContext;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected ResponseEntity<SmsSendResBody> doInBackground(String... params) {
        // Remains null on an exception, a null response or an unsuccessful status.
        ResponseEntity<SmsSendResBody> result = null;

        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phoneNumber);

        RequestEntity<Map<String, String>> requestEntity = new RequestEntity<>(map);

        HttpContent httpContent = new HttpContent(mContext);

        String responseData;
        try {
            Response response = httpContent.getHttpContent("other.SmsSend", requestEntity);
            // isSuccessful covers codes 200 to 299, so a 201 reply is parsed as well.
            if(response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<SmsSendResBody>>(){}.getType();
                // string() reads the whole body, and a response body can be consumed only once.
                responseData = response.body().string();
                result = new Gson().fromJson(responseData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "\u83b7\u53d6\u9a8c\u8bc1\u7801...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity<SmsSendResBody> result) {
        dialog.dismiss();

        // Subscribers receive null when no valid reply arrived.
        SmsSendEvent smsSendEvent = new SmsSendEvent(result);

        EventBus.getDefault().post(smsSendEvent);
    }
}

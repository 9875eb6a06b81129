/*
 * Runs the quick-payment request off the main thread. onPreExecute shows a modal progress dialog.
 * doInBackground wraps the QuickPayVo in a RequestEntity tagged with the platform code and sends
 * it as "invest.QuickPay" through HttpContent. onPostExecute then dismisses the dialog and posts a
 * QuickPayEvent on the default EventBus. The parsed ResponseEntity, or null when the call fails,
 * is the only value handed from the worker thread to the UI thread, so callers learn the outcome
 * by subscribing to QuickPayEvent.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.request.QuickPayVo;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.QuickPayEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 立即支付
 */
public class QuickPayTask extends AsyncTask<Void, Void, ResponseEntity>{
    private static final String TAG = "QuickPayTask";
    private Context mContext;
    private Dialog dialog;
    private String platformCode;
    private QuickPayVo quickPayVo;

    public QuickPayTask(Context context, QuickPayVo quickPayVo, String platformCode) {
        this.mContext = context;
        this.quickPayVo = quickPayVo;
        this.platformCode = platformCode;
    }

    /**
     * Only takes effect if called before execute, because doInBackground reads platformCode when
     * it builds the request.
     */
    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        RequestEntity<QuickPayVo> request = new RequestEntity<>(quickPayVo);
        request.setPlatformCode(platformCode);
        HttpContent httpContent = new HttpContent(mContext);
        // Stays null unless the response is non-null, successful and parses; a thrown exception is
        // printed and also leaves null, so subscribers must handle a null result.
        ResponseEntity<MessageResBody> response = null;
        try {
            Response r = httpContent.getHttpContent("invest.QuickPay", request);
            if (r != null && r.isSuccessful()) {
                // The anonymous TypeToken subclass keeps the generic argument MessageResBody, so
                // Gson can build the nested body instead of a raw map.
                Type type = new TypeToken<ResponseEntity<MessageResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        // Neither the back key nor an outside touch can cancel it, so the dialog stays up until
        // onPostExecute dismisses it.
        dialog = ProgressDialog.show(mContext,null,"支付中，请稍等...",false,false);
    }
    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // Posted even when result is null, so the subscriber sees every attempt.
        EventBus.getDefault().post(new QuickPayEvent(result));
    }
}

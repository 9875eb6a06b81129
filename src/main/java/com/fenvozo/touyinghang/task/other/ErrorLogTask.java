/*
 * Sends an error report to the server in the background. The ErrorLogVo is wrapped in a
 * RequestEntity and posted as "other.app.ErrorLog" through HttpContent. The reply is not read,
 * nothing is shown and no event is posted: the result is always null and both UI-thread callbacks
 * are empty.
 */
package com.fenvozo.touyinghang.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvozo.touyinghang.entity.request.ErrorLogVo;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ErrorLogTask extends AsyncTask<Void,Void, ResponseEntity> {
    private static final String TAG = "ErrorLogTask";
    private Context context;

    private ErrorLogVo errorLogVo;

    public ErrorLogTask(Context context, ErrorLogVo errorLogVo) {
        this.context = context;
        this.errorLogVo = errorLogVo;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        RequestEntity<ErrorLogVo> request = new RequestEntity<>(errorLogVo);
        HttpContent httpContent = new HttpContent(context);
        try {
            // The Response is discarded and exceptions are only printed, so the caller never
            // learns whether the report arrived.
            httpContent.getHttpContent("other.app.ErrorLog",request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {

    }
}

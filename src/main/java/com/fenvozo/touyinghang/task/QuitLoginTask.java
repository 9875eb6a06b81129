/*
 * Logs a user out in the background by sending a body that holds only the user id as the
 * "user.Quit" call and parsing a successful reply into a ResponseEntity of QuitLoginRes. AsyncTask
 * runs the steps in a fixed order: onPreExecute opens a progress dialog on the UI thread,
 * doInBackground makes the network call, and onPostExecute closes the dialog and posts the result
 * as a QuitLoginEvent on the default EventBus. Callers get the outcome by subscribing to that
 * event, not from a return value.
 */
package com.fenvozo.touyinghang.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.QuitLoginRes;
import com.fenvozo.touyinghang.event.QuitLoginEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class QuitLoginTask extends AsyncTask<Void, Void, ResponseEntity> {

    private String user_id;
    private Context mContext;
    private ProgressDialog dialog;


    public QuitLoginTask(String user_id,Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",user_id);
        RequestEntity<Map<String,String>> requestEntity = new RequestEntity<>(map);

        HttpContent httpContent = new HttpContent(mContext);
        // Starts as an empty entity, so a null response, a non-successful status or an exception
        // still hands a non-null entity to onPostExecute.
        ResponseEntity<QuitLoginRes> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("user.Quit",requestEntity);
            if (response != null && response.isSuccessful()) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
                // QuitLoginRes inside the entity instead of a raw map.
                Type type = new TypeToken<ResponseEntity<QuitLoginRes>>(){}.getType();
                responseEntity = new Gson().fromJson(response.body().string(),type);
            }
        }catch (Exception e) {
            // Network and JSON errors are only printed; the empty entity from above is returned.
            e.printStackTrace();
        }

        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        // Sets the dialog field that onPostExecute dismisses; the final false makes the dialog
        // non-cancelable, so it stays up until the task finishes.
        dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResponseEntity responseEntity) {
        super.onPostExecute(responseEntity);
        dialog.dismiss();
        // Subscribers must inspect the entity's contents to tell failure from success, because
        // failure yields an empty entity rather than null.
        EventBus.getDefault().post(new QuitLoginEvent(responseEntity));
    }
}

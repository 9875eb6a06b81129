/*
 * Checks a phone number against the "user.CheckIdNo" service in the background and posts the
 * parsed reply as a CheckIdNoEvent on the default EventBus. onPreExecute shows a progress dialog
 * that cannot be cancelled. doInBackground sends the request and parses the JSON reply.
 * onPostExecute then dismisses the dialog and posts the event, so the dialog field links the two
 * UI-thread steps.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.user.CheckIdNoResBody;
import com.fenvozo.touyinghang.event.CheckIdNoEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class CheckIdNoTask extends AsyncTask<Void,Void,ResponseEntity<CheckIdNoResBody>>{
    Context context;
    ProgressDialog dialog;
    private String phone_num;

    public CheckIdNoTask(Context context, String phone_num) {
        this.context = context;
        this.phone_num = phone_num;
    }

    @Override
    protected void onPostExecute(ResponseEntity<CheckIdNoResBody> responseEntity) {
        dialog.dismiss();
        EventBus.getDefault().post(new CheckIdNoEvent(responseEntity));
    }

    @Override
    protected void onPreExecute() {
        // The two false arguments make the dialog determinate and not cancellable, so the user
        // cannot back out of it, and only onPostExecute removes it.
        dialog = ProgressDialog.show(context,null,"加载中...",false,false);
    }

    @Override
    protected ResponseEntity<CheckIdNoResBody> doInBackground(Void... params) {
        // The request body holds a single entry under "phoneNum", and the TreeMap keeps its keys
        // in natural order.
        SortedMap<String,Object> requestMap = new TreeMap<String,Object>();
        requestMap.put("phoneNum",phone_num);
        HttpContent httpContent = new HttpContent(context);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<SortedMap<String, Object>>(requestMap);
        Response response;
        try{
            response = httpContent.getHttpContent("user.CheckIdNo",requestEntity);
            // A null response, a non-2xx status or an exception all end at the final return null,
            // and onPostExecute still posts that null inside the event.
            if (response!=null && response.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<CheckIdNoResBody>>(){}.getType();
                Gson gson = new Gson();
                return gson.fromJson(response.body().string(),type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

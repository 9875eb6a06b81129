/*
 * Asks the "user.ValidMobile" service about a phone number in the background and posts the reply
 * as a ValidMobileEvent on the default EventBus. onPreExecute shows a progress dialog that cannot
 * be cancelled. doInBackground sends a one-entry request keyed "phoneNum" and parses the JSON
 * reply. onPostExecute dismisses the dialog before posting.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.event.ValidMobileEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class ValidMobileTask extends AsyncTask<Void,Void,ResponseEntity>{

    private static final String TAG = "ValidMobileTask";
    private String phoneNum;
    private Context context;
    private ProgressDialog dialog;

    public ValidMobileTask(Context context, String phoneNum) {
        this.context = context;
        this.phoneNum = phoneNum;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {

        // This body has the same single "phoneNum" entry as CheckIdNoTask's request.
        SortedMap<String,Object> map = new TreeMap<String, Object>();
        map.put("phoneNum",phoneNum);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<SortedMap<String, Object>>(map);
        HttpContent content = new HttpContent(context);
        Response response;
        try{
            response = content.getHttpContent("user.ValidMobile",requestEntity);
            if (response!=null && response.isSuccessful()){
                // ResponseEntity is used as a raw type, so Gson is given no payload type to build.
                Type type = new TypeToken<ResponseEntity>(){}.getType();
                Gson gson = new Gson();
                    return gson.fromJson(response.body().string(),type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every failure path ends here, and the event is then posted with null, so subscribers
        // must check for it.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"验证中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity s) {
        dialog.dismiss();
        EventBus.getDefault().post(new ValidMobileEvent(s));
    }
}

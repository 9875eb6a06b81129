/*
 * Fetches a user's account info by user id from the "user.Query" service in the background and
 * posts it as a LoadAccountInfoEvent on the default EventBus. Unlike the other tasks here, it
 * shows no progress dialog. doInBackground wraps the parsed ResponseEntity<UserInfo> in a HashMap
 * under the key "userinfo". onPostExecute reads it back under that same key and casts it, so the
 * key string must match in both places.
 */
package com.fenvozo.touyinghang.task.user;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoadAccountInfoEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoadAccountInfoTask extends AsyncTask<Void,Void,HashMap<String,Object>>{
    private String user_id;
    private Context context;
    private Boolean flag = true;

    /**
     * The argument order is user id first, then context, which is the reverse of the other tasks
     * here.
     */
    public LoadAccountInfoTask(String user_id, Context context) {
        this.user_id = user_id;
        this.context = context;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {
        SortedMap<String,Object> requestBodyMap = new TreeMap<String,Object>();
        requestBodyMap.put("userId",user_id);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<SortedMap<String,Object>>(requestBodyMap);
        HttpContent httpContent = new HttpContent(context);
        // This is left null when the call throws or returns no 2xx response. The map below still
        // gets its "userinfo" entry, holding null, so onPostExecute never finds the key missing.
        ResponseEntity<UserInfo> userInfoResponseEntity = null;

        try{
            Response response = httpContent.getHttpContent("user.Query",requestEntity);
            if( response!=null &&response.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<UserInfo>>(){}.getType();
                Gson gson = new Gson();
                userInfoResponseEntity = gson.fromJson(response.body().string(),type);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        HashMap<String,Object> responseMap = new HashMap<String, Object>();
        responseMap.put("userinfo",userInfoResponseEntity);
        return responseMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        if (flag){}

        // This unchecked cast holds only because doInBackground stores nothing but a
        // ResponseEntity<UserInfo> or null under this key.
        ResponseEntity<UserInfo> userInfoResponseEntity = (ResponseEntity<UserInfo>) result.get("userinfo");
        EventBus.getDefault().post(new LoadAccountInfoEvent(userInfoResponseEntity));
    }

    @Override
    protected void onPreExecute() {
        if (flag){

        }
    }
}

/*
 * Registers a new user, built from a RegisterVo, through the "user.Register" service and posts the
 * parsed ResponseEntity<UserInfo> as a RegisterEvent on the default EventBus. onPreExecute shows a
 * progress dialog that cannot be cancelled, and onPostExecute dismisses it before posting. Between
 * them, doInBackground makes the call and parses the reply.
 */
package com.fenvozo.touyinghang.task.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.request.RegisterVo;
import com.fenvozo.touyinghang.event.RegisterEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class RegisterTask extends AsyncTask<Void,Void,ResponseEntity<UserInfo>>{
    private ProgressDialog dialog;
    private Context context;
    private RegisterVo registerVo;

    public RegisterTask(Context context, RegisterVo registerVo){
        this.context = context;
        this.registerVo = registerVo;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"注册中...",false,false);
    }

    @Override
    protected ResponseEntity<UserInfo> doInBackground(Void... params) {
        RequestEntity<RegisterVo> requestEntity = new RequestEntity<RegisterVo>(registerVo);
        HttpContent content = new HttpContent(context);
        Response response;
        try{
            response = content.getHttpContent("user.Register",requestEntity);
            // A null response, a non-2xx status or an exception all fall through to return null,
            // and the RegisterEvent then carries null.
            if(response!=null && response.isSuccessful()){
                // The anonymous TypeToken subclass keeps the UserInfo type argument at runtime, so
                // Gson can build the payload as UserInfo.
                Type type = new TypeToken<ResponseEntity<UserInfo>>(){}.getType();
                Gson gson = new Gson();
                    return gson.fromJson(response.body().string(),type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ResponseEntity s) {
        dialog.dismiss();
        EventBus.getDefault().post(new RegisterEvent(s));
    }
}

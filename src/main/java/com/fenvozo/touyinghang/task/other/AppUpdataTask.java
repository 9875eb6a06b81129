/*
 * Asks the server about an app update for the given version code. The version goes into a sorted
 * map under "version", is sent as "other.app.download", and the parsed AppUpdataResBody reply is
 * posted as an AppUpdataEvent on the default EventBus. A progress dialog is shown only when
 * setShowDialog(true) was called before execute. The same flag decides whether onPostExecute
 * dismisses it, so it should keep one value for the whole run.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.AppUpdataResBody;
import com.fenvozo.touyinghang.event.AppUpdataEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppUpdataTask extends AsyncTask<Void,Void, ResponseEntity<AppUpdataResBody>> {
    Context context;
    ProgressDialog dialog;
    private Integer version;
    /**
     * Defaults to false, so a silent check shows no dialog.
     */
    private Boolean showDialog = false;

    public AppUpdataTask(Context context, Integer version) {
        this.context = context;
        this.version = version;
    }

    public void setShowDialog(Boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    protected void onPostExecute(ResponseEntity<AppUpdataResBody> r) {
        // Must match the value onPreExecute saw, because dialog is only created when the flag was
        // true there.
        if (showDialog){
            dialog.dismiss();
        }
        EventBus.getDefault().post(new AppUpdataEvent(r));
    }

    @Override
    protected void onPreExecute() {
        if (showDialog){
            dialog = ProgressDialog.show(context,null,"检查更新...",false,false);
        }
    }

    @Override
    protected ResponseEntity<AppUpdataResBody> doInBackground(Void... params) {
        SortedMap<String, Object> requestMap = new TreeMap<>();
        requestMap.put("version", version);
        HttpContent httpContent = new HttpContent(context);
        RequestEntity<SortedMap<String,Object>> request = new RequestEntity<>(requestMap);
        // Null unless the reply is successful and parses; subscribers get that null in the event.
        ResponseEntity<AppUpdataResBody> response = null;
        try {
            Response r = httpContent.getHttpContent("other.app.download",request);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<AppUpdataResBody>>(){}.getType();
                // The body is read into a string once; an OkHttp response body can be consumed
                // only once.
                String data = r.body().string();
                response = new Gson().fromJson(data,type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

/*
 * Fetches the cities of one province. The province id goes under "provinceId" in a sorted map, is
 * sent as "other.QueryCity", and the parsed QueryCityResBody reply is posted as a QueryCityEvent
 * on the default EventBus. onPreExecute opens a non-cancelable progress dialog, and onPostExecute
 * closes it before posting, so the user cannot interact until the reply or failure arrives.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.QueryCityResBody;
import com.fenvozo.touyinghang.event.QueryCityEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 查询城市信息
 */
public class QueryCityTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "QueryCityTask";
    private Integer province_id;
    private Context context;
    private ProgressDialog dialog;

    public QueryCityTask(Integer province_id, Context context) {
        this.province_id = province_id;
        this.context = context;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String,Object> map = new TreeMap<>();
        map.put("provinceId",province_id);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(context);
        // Stays null on a null or unsuccessful response or on any exception, and subscribers
        // receive that null.
        ResponseEntity<QueryCityResBody> response = null;

        try {
            Response r = httpContent.getHttpContent("other.QueryCity", requestEntity);
            if (r!=null&&r.isSuccessful()){
                // The anonymous TypeToken subclass carries the generic argument, so Gson builds
                // QueryCityResBody inside the envelope.
                Type type = new TypeToken<ResponseEntity<QueryCityResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // Posted on every completion, with either the parsed reply or null.
        EventBus.getDefault().post(new QueryCityEvent(result));
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"加载中...",false,false);
    }
}

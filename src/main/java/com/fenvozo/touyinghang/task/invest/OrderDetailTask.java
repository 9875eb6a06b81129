/*
 * Fetches one order's details through the "invest.OrderDetail" method on a background thread. It
 * parses the JSON into ResponseEntity<OrderDetailResBody>, with Date fields read by
 * DateDeserializer. The entity is posted as an OrderDetailEvent. No progress dialog is shown, so
 * the screen stays usable while the request runs.
 */
package com.fenvozo.touyinghang.task.invest;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.OrderDetailResBody;
import com.fenvozo.touyinghang.event.OrderDetailEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class OrderDetailTask extends AsyncTask<Void, Void, ResponseEntity> {
    private final static String TAG = OrderDetailTask.class.getSimpleName();

    private String order_id;
    private Context mContext;

    public OrderDetailTask(String order_id, Context mContext) {
        this.order_id = order_id;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, String> map = new TreeMap<>();
        // The constructor's order_id is sent under the key "orderId".
        map.put("orderId", order_id);
        RequestEntity requestEntity = new RequestEntity<>(map);

        HttpContent httpContent = new HttpContent(mContext);
        // This is declared raw, so the Gson result fits without a cast. On failure, this empty
        // entity is returned instead of null.
        ResponseEntity responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("invest.OrderDetail", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<OrderDetailResBody>>() {
                }.getType();
                String body = response.body().string();
                // Each Date field in the body goes through DateDeserializer, and all other fields
                // use Gson defaults.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                responseEntity = gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    /**
     * This is left empty on purpose, so no dialog is shown, which differs from the sibling invest
     * tasks.
     */
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // This casts back to the typed entity that the event constructor expects, with no runtime
        // check of the body type.
        ResponseEntity<OrderDetailResBody> responseEntity = (ResponseEntity<OrderDetailResBody>) result;
        EventBus.getDefault().post(new OrderDetailEvent(responseEntity));
    }

}

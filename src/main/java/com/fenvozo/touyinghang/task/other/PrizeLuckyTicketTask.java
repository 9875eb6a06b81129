/*
 * Queries the lucky-ticket prize for a user. The user id goes under key "userId" in a sorted map,
 * is sent as "prize.LuckyTicket", and the parsed LuckyTicketResBody reply is posted as a
 * LuckyTicketEvent on the default EventBus. A non-cancelable progress dialog opens in onPreExecute
 * and closes in onPostExecute, so it covers the whole request.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.LuckyTicketResBody;
import com.fenvozo.touyinghang.event.LuckyTicketEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class PrizeLuckyTicketTask extends AsyncTask<Void, Void, ResponseEntity<LuckyTicketResBody>> {
    Context context;
    ProgressDialog dialog;


    private String userId;

    public PrizeLuckyTicketTask(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void onPostExecute(ResponseEntity<LuckyTicketResBody> r) {
        dialog.dismiss();
        // Posted after the dialog is gone, whether or not a reply was parsed.
        EventBus.getDefault().post(new LuckyTicketEvent(r));
    }

    @Override
    protected void onPreExecute() {
        // Both flags are false, so the dialog cannot be cancelled and the user waits until
        // onPostExecute runs.
        dialog = ProgressDialog.show(context, null, "检查更新...", false, false);
    }

    @Override
    protected ResponseEntity<LuckyTicketResBody> doInBackground(Void... params) {
        SortedMap<String, Object> requestMap = new TreeMap<>();
        requestMap.put("userId", userId);
        HttpContent httpContent = new HttpContent(context);
        RequestEntity<SortedMap<String, Object>> request = new RequestEntity<>(requestMap);
        // Remains null on a null or unsuccessful response or on any exception, and that null is
        // posted to subscribers.
        ResponseEntity<LuckyTicketResBody> response = null;
        try {
            Response r = httpContent.getHttpContent("prize.LuckyTicket", request);
            if (r != null && r.isSuccessful()) {
                // Anonymous subclass so that Gson receives the full generic type
                // ResponseEntity<LuckyTicketResBody>.
                Type type = new TypeToken<ResponseEntity<LuckyTicketResBody>>() {
                }.getType();
                String data = r.body().string();
                response = new Gson().fromJson(data, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

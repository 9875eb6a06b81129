/*
 * Calls the same "invest.PurchaseConfirm" method as InvestPurchaseConfirmTask. It sends only
 * project id and investment count, with no user id or platform code, and parses the reply as
 * ResponseEntity<PurchaseConfirmResBody>. The result is posted as a PurchaseConfirmEvent on the
 * default EventBus. No dialog is shown. The two fields are read in doInBackground, so the setters
 * must be called before execute.
 */
package com.fenvozo.touyinghang.task.invest;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.PurchaseConfirmResBody;
import com.fenvozo.touyinghang.event.PurchaseConfirmEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class PurchaseConfirmTask extends AsyncTask<Void, Void, ResponseEntity> {

    private final static String TAG = PurchaseConfirmTask.class.getSimpleName();
    private String projectId;
    private Integer investCnt;
    private Context mContext;

    public PurchaseConfirmTask(String projectId, Integer investCnt, Context mContext) {
        super();
        this.projectId = projectId;
        this.investCnt = investCnt;
        this.mContext = mContext;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Integer getInvestCnt() {
        return investCnt;
    }

    public void setInvestCnt(Integer investCnt) {
        this.investCnt = investCnt;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // Sorted keys put investCnt before projectId in the request map.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("projectId", projectId);
        map.put("investCnt", investCnt);
        RequestEntity requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(mContext);
        // This empty entity is what subscribers get when the response is null, unsuccessful, or
        // parsing throws.
        ResponseEntity<PurchaseConfirmResBody> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("invest.PurchaseConfirm", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<PurchaseConfirmResBody>>() {
                }.getType();
                String body = response.body().string();
                // DateDeserializer handles Date fields, and the rest use Gson's defaults.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                responseEntity = gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    /**
     * With no onPreExecute override, nothing is shown while the request runs. This callback only
     * forwards the result.
     */
    @Override
    protected void onPostExecute(ResponseEntity result) {
        ResponseEntity<PurchaseConfirmResBody> responseEntity = (ResponseEntity<PurchaseConfirmResBody>) result;
        EventBus.getDefault().post(new PurchaseConfirmEvent(responseEntity));

    }

}

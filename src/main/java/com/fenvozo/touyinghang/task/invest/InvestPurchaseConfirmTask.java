/*
 * Sends a purchase confirmation request for a project through the "invest.PurchaseConfirm" method.
 * It passes user id, project id, investment count and an optional platform code, and parses the
 * reply into ResponseEntity<InvestPurchaseConfirmResBody>. A progress dialog covers the request
 * from onPreExecute to onPostExecute. The result is posted as an InvestPurchaseConfirmEvent. All
 * fields are read in doInBackground, so any setter has to be called before execute to change the
 * request.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.invest.InvestPurchaseConfirmResBody;
import com.fenvozo.touyinghang.event.InvestPurchaseConfirmEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class InvestPurchaseConfirmTask extends AsyncTask<Void, Void, ResponseEntity> {

    private final static String TAG = InvestPurchaseConfirmTask.class.getSimpleName();
    private String projectId;
    private String userId;
    private Integer investCnt;
    private ProgressDialog dialog;
    private Context mContext;
    private String platformCode;

    /**
     * Here projectId comes before the user id, which is the reverse of the other constructor.
     * investCnt stays null and is still put into the request map unless setInvestCnt is called
     * first.
     */
    public InvestPurchaseConfirmTask(String projectId, String user_id, Context mContext) {
        super();
        this.userId = user_id;
        this.projectId = projectId;
        this.mContext = mContext;
    }

    /**
     * Here the user id comes before projectId, so callers must not swap the two string arguments.
     */
    public InvestPurchaseConfirmTask(String user_id, String projectId, Integer investCnt, Context mContext) {
        super();
        this.userId = user_id;
        this.projectId = projectId;
        this.investCnt = investCnt;
        this.mContext = mContext;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Integer getInvestCnt() {
        return investCnt;
    }

    public void setInvestCnt(Integer investCnt) {
        this.investCnt = investCnt;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // The TreeMap orders the three keys as investCnt, projectId, userId. A null investCnt is
        // still stored as a null value.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("projectId", projectId);
        map.put("investCnt", investCnt);
        RequestEntity requestEntity = new RequestEntity<>(map);
        // The platform code travels on the request entity itself, not in the parameter map. It
        // stays null unless setPlatformCode was called.
        requestEntity.setPlatformCode(platformCode);
        HttpContent httpContent = new HttpContent(mContext);
        // This is the default result, returned unchanged if the response is missing, unsuccessful
        // or parsing throws.
        ResponseEntity<InvestPurchaseConfirmResBody> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("invest.PurchaseConfirm", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<InvestPurchaseConfirmResBody>>() {
                }.getType();
                String body = response.body().string();
                // Date fields are parsed by DateDeserializer, which matches the other invest tasks
                // that use dated bodies.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                responseEntity = gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled and relies on onPostExecute to dismiss it.
        dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        // This unchecked cast restores the generic type that the raw AsyncTask Result parameter
        // dropped.
        ResponseEntity<InvestPurchaseConfirmResBody> responseEntity = (ResponseEntity<InvestPurchaseConfirmResBody>) result;
        EventBus.getDefault().post(new InvestPurchaseConfirmEvent(responseEntity));

    }

}

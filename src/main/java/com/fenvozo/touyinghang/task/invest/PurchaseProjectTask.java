/*
 * Submits a purchase of a project through the "invest.Purchase" method. It sends project id, user
 * id, investment count, transaction password and prize id, and can also set a platform code. A
 * non-cancellable progress dialog is shown from onPreExecute until onPostExecute. The reply,
 * parsed as ResponseEntity<MessageResBody>, is posted as a PurchaseProjectEvent. Three
 * constructors cover different argument sets. Every field is read in doInBackground, so setters
 * only matter before execute.
 */
package com.fenvozo.touyinghang.task.invest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.event.PurchaseProjectEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class PurchaseProjectTask extends AsyncTask<Void, Void, ResponseEntity> {

    private final static String TAG = PurchaseProjectTask.class.getSimpleName();
    /**
     * This defaults to an empty string, so a request built by the first two constructors still
     * sends "allPrizeId" with "" rather than null.
     */
    private String allPrizeId = "";
    private String projectId;
    private String userId;
    private Integer investCnt;
    private String password;
    private Context mContext;
    private String platformCode;
    private ProgressDialog dialog;

    /**
     * Here password comes first. platformCode stays null unless setPlatformCode is called before
     * execute.
     */
    public PurchaseProjectTask(String password, String projectId, String userId, Integer investCnt, Context mContext) {
        super();
        this.password = password;
        this.projectId = projectId;
        this.userId = userId;
        this.investCnt = investCnt;
        this.mContext = mContext;
    }

    /**
     * Here password also comes first, and the platform code is the last argument.
     */
    public PurchaseProjectTask(String password, String projectId, String userId, Integer investCnt, Context mContext, String platformCode) {
        super();
        this.projectId = projectId;
        this.userId = userId;
        this.investCnt = investCnt;
        this.password = password;
        this.mContext = mContext;
        this.platformCode = platformCode;
    }


    /**
     * Here password moves to fourth place and projectId leads. Callers passing positional strings
     * must follow this order, because every argument is a String or Integer and a swap still
     * compiles.
     */
    public PurchaseProjectTask(String projectId, String userId, Integer investCnt, String password, Context mContext, String platformCode, String allPrizeId) {
        super();
        this.projectId = projectId;
        this.userId = userId;
        this.investCnt = investCnt;
        this.password = password;
        this.mContext = mContext;
        this.platformCode = platformCode;
        this.allPrizeId = allPrizeId;
    }

    public String getAllPrizeId() {
        return allPrizeId;
    }

    public void setAllPrizeId(String allPrizeId) {
        this.allPrizeId = allPrizeId;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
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

    public Integer getInvestCnt() {
        return investCnt;
    }

    public void setInvestCnt(Integer investCnt) {
        this.investCnt = investCnt;
    }


    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("projectId", projectId);
        map.put("userId", userId);
        map.put("investCnt", investCnt);

        // The password is sent under the key "transPassword", not "password".
        map.put("transPassword", password);
        map.put("allPrizeId", allPrizeId);

        // The TreeMap orders the keys as allPrizeId, investCnt, projectId, transPassword, userId.
        RequestEntity requestEntity = new RequestEntity<>(map);
        // The platform code is carried on the request entity rather than in the map.
        requestEntity.setPlatformCode(platformCode);
        HttpContent httpContent = new HttpContent(mContext);
        // This is returned unchanged when the call fails, so subscribers then get an empty entity
        // instead of null.
        ResponseEntity<MessageResBody> responseEntity = new ResponseEntity<>();
        try {
            Response response = httpContent.getHttpContent("invest.Purchase", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<MessageResBody>>() {
                }.getType();
                String body = response.body().string();
                // This is a plain Gson with no DateDeserializer, so any Date field in
                // MessageResBody uses Gson's default date parsing.
                Gson gson = new Gson();
                responseEntity = gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseEntity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled and is only dismissed in onPostExecute.
        dialog = ProgressDialog.show(mContext, null, "支付中...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        ResponseEntity<MessageResBody> responseEntity = (ResponseEntity<MessageResBody>) result;
        EventBus.getDefault().post(new PurchaseProjectEvent(responseEntity));

    }

}

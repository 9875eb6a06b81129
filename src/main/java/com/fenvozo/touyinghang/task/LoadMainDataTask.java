/*
 * Loads three home-screen datasets in one background run: the ad column, recommended projects and
 * home-page articles, each requested by method name through HttpContent. Replies are parsed into
 * typed ResponseEntity objects, gathered in a map under adColumn, projectRec and newsRec, and
 * delivered in a MainDataCallbackEvent. The progress dialog appears only if
 * setShowDialogFlag(true) is called before execute, since onPreExecute reads the flag.
 */
package com.fenvozo.touyinghang.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.AdColumnResBody;
import com.fenvozo.touyinghang.entity.NewsRecResBody;
import com.fenvozo.touyinghang.entity.ProjectRecResBody;
import com.fenvozo.touyinghang.event.MainDataCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

/**
 * 加载首页数据：广告栏、推荐项目、首页文章
 * @response HashMap
 * @event MainDataCallbackEvent
 */
public class LoadMainDataTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
    Context mContext;
    private ProgressDialog dialog;
    /**
     * Only when true is a dialog created in onPreExecute and dismissed in onPostExecute, where it
     * is reset to false.
     */
    private Boolean showDialogFlag = false;

    public LoadMainDataTask(Context mContext) {
        this.mContext = mContext;
    }

    public void setShowDialogFlag(Boolean showDialogFlag) {
        this.showDialogFlag = showDialogFlag;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        ResponseEntity<AdColumnResBody> adColumnResponseEntity = null;
        ResponseEntity<ProjectRecResBody> projectRecResponseEntity = null;
        ResponseEntity<NewsRecResBody> newsRecResponseEntity = null;

        // A plain Object has no fields, so the body carries no data; one entity serves all three
        // calls and is re-stamped and re-signed by each.
        Object requestObject = new Object();
        RequestEntity<Object> requestEntity = new RequestEntity<>(requestObject);

        HttpContent httpContent = new HttpContent(mContext);
        Response response;
        String responseData;

        // The three calls share one try, so an exception in an earlier call skips the later ones
        // and leaves their entries null.
        try {
            response = httpContent.getHttpContent("other.AdColumn", requestEntity);
            // A null or unsuccessful response leaves that entry null without stopping the
            // following calls.
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<AdColumnResBody>>() {
                }.getType();
                responseData = response.body().string();
                adColumnResponseEntity = new Gson().fromJson(responseData, type);
            }

            response = httpContent.getHttpContent("project.Recommend", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<ProjectRecResBody>>() {
                }.getType();
                responseData = response.body().string();

                // Only the project reply registers DateDeserializer for Date fields; the other two
                // use default Gson.
                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
                projectRecResponseEntity = gson.fromJson(responseData, type);
            }

            response = httpContent.getHttpContent("article.HomePage", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<NewsRecResBody>>() {
                }.getType();
                responseData = response.body().string();

                newsRecResponseEntity = new Gson().fromJson(responseData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // http连接被取消的话返回null
        if (isCancelled()) {
            // When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // this null map never reaches onPostExecute.
            hashMap = null;
        } else {
            // These keys are read back in onPostExecute, so a renamed key must change in both
            // places.
            hashMap.put("adColumn", adColumnResponseEntity);
            hashMap.put("projectRec", projectRecResponseEntity);
            hashMap.put("newsRec", newsRecResponseEntity);
        }

        return hashMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        // The flag guards dismiss because dialog exists only if the flag was true in onPreExecute.
        if (showDialogFlag) {
            showDialogFlag = false;
            dialog.dismiss();
        }

        @SuppressWarnings("unchecked")
        ResponseEntity<AdColumnResBody> adColumnResponseEntity = (ResponseEntity<AdColumnResBody>) result.get("adColumn");

        @SuppressWarnings("unchecked")
        ResponseEntity<ProjectRecResBody> projectRecResponseEntity = (ResponseEntity<ProjectRecResBody>) result.get("projectRec");

        @SuppressWarnings("unchecked")
        ResponseEntity<NewsRecResBody> newsRecResponseEntity = (ResponseEntity<NewsRecResBody>) result.get("newsRec");

        // Any of the three entities may be null, for a failed or skipped call.
        EventBus.getDefault().post(new MainDataCallbackEvent(adColumnResponseEntity, projectRecResponseEntity, newsRecResponseEntity));
    }

    @Override
    protected void onPreExecute() {
        if (showDialogFlag) {
            dialog = ProgressDialog.show(mContext, null, "\u53d6\u6d88\u4e2d...", false, false);
        }
    }
}

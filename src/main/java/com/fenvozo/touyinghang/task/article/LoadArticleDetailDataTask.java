/*
 * Fetches the detail of one article for a user from the "article.Detail" service and posts it to
 * EventBus as an ArticleDetailDataCallbackEvent. Callers set articleId and userId through the
 * setters before execute; both default to empty strings. A non-cancellable progress dialog stays
 * up for the whole request. The parsed entity, or null on failure, travels from doInBackground to
 * onPostExecute in a HashMap under "articleDetail".
 */
package com.fenvozo.touyinghang.task.article;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.article.ArticleDetailResBody;
import com.fenvozo.touyinghang.event.ArticleDetailDataCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 加载文章详情数据请求异步任务
 */
public class LoadArticleDetailDataTask extends AsyncTask<Void,Void,HashMap<String,Object>>{
    private ProgressDialog dialog;
    private String articleId;
    private String userId;

    Context mContext;


    public LoadArticleDetailDataTask( Context context){

        // Because of these defaults, an id whose setter is skipped is sent as an empty string
        // rather than null.
        this.articleId="";
        this.userId="";

        this.mContext=context;
    }
    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {

        // The TreeMap iterates the keys as articleId, then userId.
        SortedMap<String,Object> mapArticleId=new TreeMap<String, Object>();
        mapArticleId.put("articleId",articleId);
        mapArticleId.put("userId",userId);
        RequestEntity<SortedMap<String,Object>> articleDetailRequestEntity=new RequestEntity<SortedMap<String,Object>>(mapArticleId);
        HttpContent httpContent=new HttpContent(mContext);

        Response rsp = null;
        ResponseEntity<ArticleDetailResBody> articleDetailResponseEntity=null;
        try {
            rsp = httpContent.getHttpContent("article.Detail", articleDetailRequestEntity);

            if (rsp != null &&rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<ArticleDetailResBody>>() {
                }.getType();
                String jsonStr = rsp.body().string();
                // Date fields must match yyyy-MM-dd HH:mm:ss; a mismatch makes Gson throw, and the
                // catch leaves the entity null.
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                articleDetailResponseEntity=gson.fromJson(jsonStr,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        HashMap<String,Object> map;
        // A cancelled task gets onCancelled instead of onPostExecute, so the null map is never
        // read there.
        if (isCancelled()) {
            map = null;
        } else {
            map = new HashMap<String,Object>();
            map.put("articleDetail", articleDetailResponseEntity);
        }
        return map;
    }


    @Override
    protected void onPostExecute(HashMap<String, Object> result) {

        dialog.dismiss();
        // The cast is unchecked; the entity is null when the request failed or the response was
        // not successful.
        ResponseEntity<ArticleDetailResBody> articleDetailResponseEntity = (ResponseEntity<ArticleDetailResBody>) result
                .get("articleDetail");

        EventBus.getDefault().post(new ArticleDetailDataCallbackEvent(articleDetailResponseEntity));
    }



    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
    }

    /**
     * doInBackground reads this on the worker thread, so call it before execute.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Call before execute; without it the request carries an empty articleId.
     */
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

}

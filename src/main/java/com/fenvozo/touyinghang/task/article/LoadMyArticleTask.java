/*
 * Loads one page of the articles a user has collected from "article.CollectList" and posts it to
 * EventBus as an ArticleCollectCallbackEvent. Unlike the other article tasks it shows no progress
 * dialog, and its onPreExecute does nothing. Paging defaults to page 1 of 10. setPageIndex,
 * setPageSize and setUserId configure the request and must be called before execute.
 */
package com.fenvozo.touyinghang.task.article;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.article.ArticleCollectResBody;
import com.fenvozo.touyinghang.event.ArticleCollectCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoadMyArticleTask extends AsyncTask<Void,Void,HashMap<String,Object>>{
    private static final String TAG = "LoadMyArticleTask";
    private int pageSize;
    private int pageIndex;
    /**
     * This field has no default: if setUserId is never called, null goes into the request map
     * under the key userId.
     */
    private String userId;

    Context mContext;

    public LoadMyArticleTask( Context context){
        this.pageSize=10;
        this.pageIndex=1;
        this.mContext=context;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {

        // The TreeMap orders these keys as pageIndex, pageSize, userId.
        SortedMap<String,Object> mapArticle=new TreeMap<String, Object>();
        mapArticle.put("pageSize",pageSize);
        mapArticle.put("pageIndex",pageIndex);
        mapArticle.put("userId",userId);

        RequestEntity<SortedMap<String,Object>> requestPageArticle=new RequestEntity<SortedMap<String,Object>>(mapArticle);
        HttpContent httpContent=new HttpContent(mContext);

        Response rsp = null;
        ResponseEntity<ArticleCollectResBody> articleListResponseEntity=null;
        try {
            rsp = httpContent.getHttpContent("article.CollectList", requestPageArticle);

            if (rsp != null &&rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<ArticleCollectResBody>>() {
                }.getType();
                String jsonStr = rsp.body().string();
                // This uses a plain Gson with no date pattern, unlike the list and detail tasks.
                Gson gson=new Gson();
                articleListResponseEntity=gson.fromJson(jsonStr,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        HashMap<String,Object> map;
        // For a cancelled task AsyncTask calls onCancelled instead of onPostExecute, so this null
        // map is not read in onPostExecute.
        if (isCancelled()) {
            map = null;
        } else {
            map = new HashMap<String,Object>();
            map.put("articleCollect", articleListResponseEntity);
        }
        return map;
    }


    @Override
    protected void onPostExecute(HashMap<String, Object> result) {

        // Subscribers receive a null entity when the request threw or the reply was not
        // successful.
        ResponseEntity<ArticleCollectResBody> articleListResponseEntity = (ResponseEntity<ArticleCollectResBody>) result
                .get("articleCollect");

        EventBus.getDefault().post(new ArticleCollectCallbackEvent(articleListResponseEntity));
    }


    /**
     * Left empty: no dialog or other UI setup runs before the request.
     */
    @Override
    protected void onPreExecute() {

    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Pages start at 1 by the constructor's default; doInBackground reads this value, so set it
     * before execute.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Sets the user whose collection is fetched; doInBackground reads it, so call it before
     * execute.
     */
    public void setUserId(String userId)
    {
        this.userId=userId;
    }
}

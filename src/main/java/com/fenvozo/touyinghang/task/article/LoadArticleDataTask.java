/*
 * Loads a page of the article list and the hot-article list in one background pass and posts both
 * to EventBus in a single ArticleDataCallbackEvent. The constructor sets paging to page 1 of 10
 * and takes the user id from the application's current user info. The setters can change paging
 * and the dialog flag before execute. doInBackground calls "article.Query" and then "article.Hot"
 * through one HttpContent, parses each with a fixed date pattern, and passes both results to
 * onPostExecute in a HashMap. The progress dialog appears only when showDialogFlag is true.
 */
package com.fenvozo.touyinghang.task.article;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.response.article.ArticleHotResBody;
import com.fenvozo.touyinghang.entity.response.article.ArticleQueryResBody;
import com.fenvozo.touyinghang.event.ArticleDataCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 加载文章数据请求异步任务
 */
public class LoadArticleDataTask extends AsyncTask<Void,Void,HashMap<String,Object>>{
    private ProgressDialog dialog;
    private int pageSize;
    private int pageIndex;
    /**
     * Empty when the application holds no user info at construction time.
     */
    private String userId="";


    /**
     * onPreExecute and onPostExecute both read this flag, so it must be set before execute.
     * onPostExecute sets it back to false once it has dismissed the dialog.
     */
    private Boolean showDialogFlag=false;

    Context mContext;

    public LoadArticleDataTask( Context context){
        this.pageSize=10;
        this.pageIndex=1;
        this.mContext=context;
        // The user id is read only once, here, so a change of user after construction does not
        // affect this task's request.
        TyhApplication tyhApplication=(TyhApplication)mContext.getApplicationContext();
        if(tyhApplication.getUserInfo()!=null) {
            this.userId = tyhApplication.getUserInfo().getUserId();
        }else{
            this.userId="";
        }
    }

    /**
     * Call before execute: the dialog is created only in onPreExecute, so the flag must keep the
     * same value until onPostExecute runs.
     */
    public void setShowDialogFlag(Boolean showDialogFlag) {
        this.showDialogFlag = showDialogFlag;
    }

    @Override
    protected HashMap<String,Object> doInBackground(Void... params) {

        // The hot-article call takes no parameters, so a bare Object is wrapped as its request
        // body.
        Object objEmpty = new Object();
        RequestEntity<Object> requestEmptyArticle = new RequestEntity<Object>(objEmpty);

        SortedMap<String,Object> mapArticle=new TreeMap<String, Object>();
        mapArticle.put("pageSize",pageSize);
        mapArticle.put("pageIndex",pageIndex);
        mapArticle.put("userId",userId);
        RequestEntity<SortedMap<String,Object>> requestPageArticle=new RequestEntity<SortedMap<String,Object>>(mapArticle);
        HttpContent httpContent=new HttpContent(mContext);
        Response rsp = null;
        ResponseEntity<ArticleQueryResBody> articleListResponseEntity=null;
        ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity=null;
        try {
            // The two requests run one after the other inside one try. If the first throws, the
            // catch skips the second and both results stay null. A first response that is merely
            // unsuccessful still lets the second request run.
            rsp = httpContent.getHttpContent("article.Query", requestPageArticle);

            if (rsp != null &&rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<ArticleQueryResBody>>() {
                }.getType();
                String jsonStr = rsp.body().string();
                // Date fields in the reply must match yyyy-MM-dd HH:mm:ss; a mismatch makes Gson
                // throw, which lands in the catch below.
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                articleListResponseEntity=gson.fromJson(jsonStr,type);
            }

            rsp = httpContent.getHttpContent("article.Hot", requestEmptyArticle);

            if (rsp != null &&rsp.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<ArticleHotResBody>>() {
                }.getType();
                String jsonStr = rsp.body().string();
                Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                articleHotResBodyResponseEntity=gson.fromJson(jsonStr,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        HashMap<String,Object> map;
        // A result that was not cancelled always has both keys, but either value may be null if
        // its request failed.
        if (isCancelled()) {
            map = null;
        } else {
            map = new HashMap<String,Object>();
            map.put("articleQuery", articleListResponseEntity);
            map.put("articleHot", articleHotResBodyResponseEntity);
        }
        return map;
    }


    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        if(showDialogFlag){
            showDialogFlag=false;
            dialog.dismiss();
        }

        ResponseEntity<ArticleQueryResBody> articleListResponseEntity = (ResponseEntity<ArticleQueryResBody>) result
                .get("articleQuery");

        ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity=(ResponseEntity<ArticleHotResBody>)result
                .get("articleHot");

        EventBus.getDefault().post(new ArticleDataCallbackEvent(articleListResponseEntity,articleHotResBodyResponseEntity));
    }


    @Override
    protected void onPreExecute() {
        if(showDialogFlag){
            dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Read by doInBackground, so set it before execute; the constructor starts at page 1.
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


}

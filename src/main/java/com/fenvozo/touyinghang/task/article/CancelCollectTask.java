/*
 * Removes an article from a user's collection through the "article.DeCollect" service and reports
 * the reply over EventBus. The background step stores the parsed ResponseEntity in a HashMap under
 * the key "articleCancel". onPostExecute reads it back after dismissing the progress dialog opened
 * in onPreExecute. The posted ArticleCollectCancelEvent carries that entity, or null when the
 * request failed.
 */
package com.fenvozo.touyinghang.task.article;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.event.ArticleCollectCancelEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 取消收藏
 */
public class CancelCollectTask extends AsyncTask<Void,Void,HashMap<String,Object>>{
    private static final String TAG = "CancelCollectTask";
    Context mContext;
    private ProgressDialog dialog;
    private String userId;
    private String articleId;

    public CancelCollectTask(Context context,String user_id,String article_id){
        mContext=context;
        userId=user_id;
        articleId=article_id;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {
        // In the TreeMap the keys sort as articleId, then userId.
        SortedMap<String,Object> mapArticle=new TreeMap<String, Object>();
        mapArticle.put("userId",userId);
        mapArticle.put("articleId",articleId);
        RequestEntity<SortedMap<String,Object>> requestArticle=new RequestEntity<SortedMap<String,Object>>(mapArticle);
        HttpContent httpContent=new HttpContent(mContext);

        Response rsp = null;
        ResponseEntity articleResponseEntity=null;
        try {
            rsp = httpContent.getHttpContent("article.DeCollect", requestArticle);

            if (rsp != null &&rsp.isSuccessful()) {
                // The reply is parsed as the raw ResponseEntity, with no body type argument,
                // unlike the account tasks.
                Type type = new TypeToken<ResponseEntity>() {}.getType();
                String jsonStr = rsp.body().string();
                Gson gson=new Gson();
                articleResponseEntity=gson.fromJson(jsonStr,type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        HashMap<String,Object> map;
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so a null map
        // never reaches onPostExecute. Otherwise the map is always created, even when the entity
        // stayed null.
        if (isCancelled()) {
            map = null;
        } else {
            map = new HashMap<String,Object>();
            map.put("articleCancel", articleResponseEntity);
        }
        return map;
    }


    @Override
    protected void onPostExecute(HashMap<String, Object> result) {

        dialog.dismiss();
        // The key must match the one put in doInBackground; a mismatch makes get return null, and
        // a null entity would be posted.
        ResponseEntity articleResponseEntity = (ResponseEntity) result
                .get("articleCancel");

        EventBus.getDefault().post(new ArticleCollectCancelEvent(articleResponseEntity));
    }


    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "取消中...", false, false);
    }
}

/*
 * Sends a collect request for one article on behalf of one user on a background thread, then
 * broadcasts the parsed reply on the default EventBus. onPreExecute shows a progress dialog on the
 * UI thread. doInBackground builds the sorted request map, calls the "article.Collect" method and
 * parses the JSON body. onPostExecute dismisses the dialog and posts an ArticleCollectAddEvent.
 * The dialog field links the two UI-thread callbacks, so onPreExecute must run before
 * onPostExecute, which AsyncTask.execute guarantees.
 */
package com.fenvozo.touyinghang.task.article;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.event.ArticleCollectAddEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

public class SaveCollectTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
    private final static String TAG = SaveCollectTask.class.getSimpleName();
    Context mContext;
    private String userId;
    private String articleId;
    private ProgressDialog dialog;

    public SaveCollectTask(Context context, String user_id, String articleId) {
        super();
        this.mContext = context;
        this.userId = user_id;
        this.articleId = articleId;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {
        // A TreeMap keeps the keys in sorted order, so the request map iterates articleId before
        // userId.
        SortedMap<String, Object> mapArticle = new TreeMap<>();
        mapArticle.put("userId", userId);
        mapArticle.put("articleId", articleId);
        RequestEntity<SortedMap<String, Object>> requestArticle =
                new RequestEntity<>(mapArticle);
        HttpContent httpContent = new HttpContent(mContext);
        // This stays null when the response is null, unsuccessful or throws, and subscribers then
        // receive an event that carries null.
        ResponseEntity articleResponseEntity = null;
        try {
            // Network and parsing exceptions are caught below and only printed, so a failure
            // reaches subscribers as a null entity rather than as an error.
            Response response = httpContent.getHttpContent("article.Collect", requestArticle);
            if (response != null && response.isSuccessful()) {
                // The raw ResponseEntity type is used, so no body type parameter is given to Gson.
                Type type = new TypeToken<ResponseEntity>() {
                }.getType();
                String body = response.body().string();
                Gson gson = new Gson();
                articleResponseEntity =
                        gson.fromJson(body, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> map;
        // A cancelled task returns null. AsyncTask then calls onCancelled instead of
        // onPostExecute, so the result.get below never sees that null.
        if (isCancelled()) {
            map = null;
        } else {
            map = new HashMap<>();
            map.put("articleAdd", articleResponseEntity);
        }
        return map;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled by the user and stays until onPostExecute dismisses it.
        // mContext must be able to host a dialog, such as an Activity.
        dialog = ProgressDialog.show(mContext, null, "收藏中...", false, false);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        dialog.dismiss();
        ResponseEntity articleResponseEntity =
                (ResponseEntity) result.get("articleAdd");
        EventBus.getDefault().post(new ArticleCollectAddEvent(articleResponseEntity));
    }
}

/*
 * Lists a user's investment accounts one page at a time through the "account.QueryInvestAccount"
 * call. The user id, page index and page size go into a sorted map that becomes the request body,
 * and no platform code is set. A successful reply is parsed into a ResponseEntity of
 * InvestAccountQueryResBody. The result, or null on failure, is posted as an
 * InvestAccountQueryEvent once the progress dialog is closed. Paging values are fields, so a
 * caller sets them before starting the task.
 */
package com.fenvozo.touyinghang.task.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.account.InvestAccountQueryResBody;
import com.fenvozo.touyinghang.event.InvestAccountQueryEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

public class InvestAccountQueryTask extends AsyncTask<Void, Void, ResponseEntity> {

    private String user_id;
    private Context mContext;
    ProgressDialog dialog;
    /**
     * Defaults to 10; for example, keeping pageIndex 1 asks the server for the first 10 records.
     */
    private int pageSize = 10;//分页大小
    private int pageIndex = 1;//第X页

    public InvestAccountQueryTask(String user_id, Context mContext) {
        this.user_id = user_id;
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        // The values are Objects so the page numbers go out as integers rather than strings.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("userId", user_id);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);

        // Declared raw, so the map's Object values pass without generic checks.
        RequestEntity requestEntity = new RequestEntity<>(map);

        HttpContent content = new HttpContent(mContext);
        try{
            Response response = content.getHttpContent("account.QueryInvestAccount", requestEntity);
            if (response != null && response.isSuccessful()) {
                Type type = new TypeToken<ResponseEntity<InvestAccountQueryResBody>>(){}.getType();
                return new Gson().fromJson(response.body().string(), type);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when there is no response, the status is not successful, or an
        // exception is thrown.
        return null;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mContext, null, "查询中，请稍等...", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        dialog.dismiss();
        EventBus.getDefault().post(new InvestAccountQueryEvent(result));

    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * doInBackground reads this field, so changing it after execute() has started may not affect
     * the request already in flight.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * For example, setPageIndex(2) with the default size requests the second page of 10; set it
     * before execute().
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

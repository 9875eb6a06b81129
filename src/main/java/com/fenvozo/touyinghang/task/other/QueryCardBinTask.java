/*
 * Looks up the bank information for a card number. The number goes under "cardNo" in a sorted map,
 * the RequestEntity is tagged with a platform code and sent as "other.cardBin.Query", and the
 * parsed QueryCardBinResBody reply is posted as a QueryCardBinEvent. No progress dialog is shown;
 * onPreExecute does nothing.
 */
package com.fenvozo.touyinghang.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.entity.response.other.QueryCardBinResBody;
import com.fenvozo.touyinghang.event.QueryCardBinEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 查询银行卡信息
 */
public class QueryCardBinTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "QueryCardBinTask";
    private String cardNo;
    /**
     * Default used by the two-argument constructor; the three-argument one overwrites it, even
     * with null.
     */
    private String platformCode = PlatformCode.TYH_CODE;
    private Context context;

    /**
     * Argument order differs from the other constructor: platform code first, then context, then
     * card number.
     */
    public QueryCardBinTask(String platformCode, Context context, String cardNo) {
        this.platformCode = platformCode;
        this.context = context;
        this.cardNo = cardNo;
    }
    /**
     * Card number comes first here, and the platform code keeps its default PlatformCode.TYH_CODE.
     */
    public QueryCardBinTask(String cardNo,Context context) {
        this.cardNo = cardNo;
        this.context = context;
    }
    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String,Object> map = new TreeMap<>();
        map.put("cardNo",cardNo);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<>(map);
        requestEntity.setPlatformCode(platformCode);
        HttpContent httpContent = new HttpContent(context);
        // Null unless a successful reply parses; it is posted as is.
        ResponseEntity<QueryCardBinResBody> response = null;

        try {
            Response r = httpContent.getHttpContent("other.cardBin.Query", requestEntity);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<QueryCardBinResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        EventBus.getDefault().post(new QueryCardBinEvent(result));
    }
}

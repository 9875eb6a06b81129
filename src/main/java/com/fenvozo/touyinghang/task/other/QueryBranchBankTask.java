/*
 * Looks up bank branches for a province and city, optionally filtered by branch name. The three
 * values go into a sorted map under "provinceId", "cityId" and "branchBankName", are sent as
 * "other.QueryBranchBank", and the parsed reply is posted as a QueryBranchBankEvent. A modal
 * progress dialog spans the request. The setters let a caller adjust the query after construction,
 * but they only count before execute, because doInBackground reads the fields when it builds the
 * map.
 */
package com.fenvozo.touyinghang.task.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.other.QueryBranchBankResBody;
import com.fenvozo.touyinghang.event.QueryBranchBankEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 获取支行数据（查询支行接口）
 */
public class QueryBranchBankTask extends AsyncTask<Void,Void,ResponseEntity>{
    private static final String TAG = "QueryBranchBankTask";

    private Integer province_id;
    private Integer city_id;
    /**
     * Empty by default, so a task built only from province and city sends an empty name rather
     * than null.
     */
    private String branchBankName = ""; // 支行名称
    private Context context;
    private ProgressDialog dialog;

    public QueryBranchBankTask(Context context, Integer province_id, Integer city_id) {
        this.context = context;
        this.province_id = province_id;
        this.city_id = city_id;
    }

    @Override
    protected ResponseEntity doInBackground(Void... params) {
        SortedMap<String,Object> map = new TreeMap<>();
        // The Integer ids go in as objects. A null id is stored as a null value, which TreeMap
        // allows because only keys are compared.
        map.put("provinceId",province_id);
        map.put("cityId",city_id);
        map.put("branchBankName",branchBankName);
        RequestEntity<SortedMap<String,Object>> requestEntity = new RequestEntity<>(map);
        HttpContent httpContent = new HttpContent(context);
        // Null unless a successful reply parses; exceptions are printed and leave it null.
        ResponseEntity<QueryBranchBankResBody> response = null;
        try {
            Response r = httpContent.getHttpContent("other.QueryBranchBank", requestEntity);
            if (r!=null&&r.isSuccessful()){
                Type type = new TypeToken<ResponseEntity<QueryBranchBankResBody>>(){}.getType();
                response = new Gson().fromJson(r.body().string(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context,null,"加载中...",false,false);
    }

    @Override
    protected void onPostExecute(ResponseEntity result) {
        // The dialog is dismissed first, then the event is posted with the result, which may be
        // null.
        dialog.dismiss();
        EventBus.getDefault().post(new QueryBranchBankEvent(result));
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }
}

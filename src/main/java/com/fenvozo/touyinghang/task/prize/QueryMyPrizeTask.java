/*
 * Loads the prizes a user has won. The user id and paging values go into a sorted request map for
 * prize.QueryMyPrize, and a Gson using the yyyy-MM-dd HH:mm:ss date pattern parses the reply.
 * After the progress dialog is dismissed, a MyPrizeEvent is posted carrying the result, or null
 * when the call fails.
 */
package com.fenvozo.touyinghang.task.prize;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.prize.MyPrizeResBody;
import com.fenvozo.touyinghang.event.MyPrizeEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class QueryMyPrizeTask extends AsyncTask<String, Void, ResponseEntity<MyPrizeResBody>> {

	Context mContext;	
	private String user_id;
	/**
	 * Paging is fixed because there are no setters, so every run asks for page 1 with up to 100
	 * entries.
	 */
	private Integer pageIndex = 1;
	private Integer pageSize = 100;

	ProgressDialog dialog = null;
	
	public QueryMyPrizeTask(Context mContext, String user_id) {
		this.mContext = mContext;
		this.user_id = user_id;
	}
	@Override
	protected ResponseEntity<MyPrizeResBody> doInBackground(String... params) {
		// The map's values are typed Object so the page numbers stay Integers, while the user id
		// stays a String.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("userId", user_id);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
			
		RequestEntity<TreeMap<String, Object>> requestEntity = new RequestEntity<TreeMap<String, Object>>(map);
		HttpContent httpContent = new HttpContent(mContext);

		ResponseEntity<MyPrizeResBody> responseEntity = null;
		try {
			
			Response response = httpContent.getHttpContent("prize.QueryMyPrize", requestEntity);
			if (response != null && response.isSuccessful()) {
				String resultmsg = response.body().string();
				Type type = new TypeToken<ResponseEntity<MyPrizeResBody>>() {
				}.getType();
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				// If parsing throws, control skips this return and the method falls through to
				// return null.
				responseEntity = gson.fromJson(resultmsg, type);
				return responseEntity;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(mContext, null, "查询中...", false, false);
	}
	
	@Override
	protected void onPostExecute(ResponseEntity<MyPrizeResBody> responseEntity) {
		dialog.dismiss();
		// 事件通知
		EventBus.getDefault().post(new MyPrizeEvent(responseEntity));
	}

}

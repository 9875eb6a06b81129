/*
 * Fetches one draw activity by id. doInBackground calls prize.QueryActivity with the activity id
 * and parses the reply with a Gson that reads dates written as yyyy-MM-dd HH:mm:ss. onPostExecute
 * dismisses the progress dialog opened in onPreExecute and then posts a QueryActivityEvent.
 */
package com.fenvozo.touyinghang.task.prize;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivityResBody;
import com.fenvozo.touyinghang.event.QueryActivityEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class QueryActivityTask extends AsyncTask<String, Void, ResponseEntity<DrawActivityResBody>> {

	Context mContext;
	private String activityId;
	ProgressDialog dialog = null;

	public QueryActivityTask(Context mContext, String activityId) {
		this.mContext = mContext;
		this.activityId = activityId;
	}

	@Override
	protected ResponseEntity<DrawActivityResBody> doInBackground(String... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("activityId", activityId);

		RequestEntity<TreeMap<String, String>> requestEntity = new RequestEntity<TreeMap<String, String>>(map);
		HttpContent httpContent = new HttpContent(mContext);

		try {
			Response response = httpContent.getHttpContent("prize.QueryActivity", requestEntity);
			if (response != null && response.isSuccessful()) {
				String resultmsg = response.body().string();
				Type type = new TypeToken<ResponseEntity<DrawActivityResBody>>() {
				}.getType();
				// Date fields are parsed with this pattern rather than Gson's default date format.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				ResponseEntity<DrawActivityResBody> responseEntity = gson.fromJson(resultmsg, type);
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
	protected void onPostExecute(ResponseEntity<DrawActivityResBody> responseEntity) {
		dialog.dismiss();
		// 事件通知
		EventBus.getDefault().post(new QueryActivityEvent(responseEntity));
	}

}

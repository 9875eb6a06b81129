/*
 * Runs one prize draw for a user in an activity. onPreExecute shows a progress dialog, and
 * doInBackground sends the user and activity ids to the prize.DrawPrize service and parses the
 * JSON reply with Gson. onPostExecute then dismisses the dialog and posts a DrawPrizeEvent on the
 * default EventBus. The dialog field links the two UI-thread callbacks: it is set before the
 * background work starts and dismissed after it ends.
 */
package com.fenvozo.touyinghang.task.prize;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.prize.DrawPrizeResBody;
import com.fenvozo.touyinghang.event.DrawPrizeEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class DrawPrizeTask extends AsyncTask<String, Void, ResponseEntity<DrawPrizeResBody>> {

	Context mContext;
	private String user_id;
	private String activityId;
	ProgressDialog dialog = null;

	public DrawPrizeTask(Context mContext, String user_id, String activityId) {
		this.mContext = mContext;
		this.user_id = user_id;
		this.activityId = activityId;
	}

	@Override
	protected ResponseEntity<DrawPrizeResBody> doInBackground(String... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userId", user_id);
		map.put("activityId", activityId);

		RequestEntity<TreeMap<String, String>> requestEntity = new RequestEntity<TreeMap<String, String>>(map);
		HttpContent httpContent = new HttpContent(mContext);

		try {
			Response response = httpContent.getHttpContent("prize.DrawPrize", requestEntity);
			if (response != null && response.isSuccessful()) {
				String resultmsg = response.body().string();
				Type type = new TypeToken<ResponseEntity<DrawPrizeResBody>>() {
				}.getType();
				Gson gson = new Gson();
				ResponseEntity<DrawPrizeResBody> responseEntity = gson.fromJson(resultmsg, type);
				return responseEntity;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is not cancelable, so the user cannot close it and it stays until
		// onPostExecute dismisses it.
		dialog = ProgressDialog.show(mContext, null, "抽奖中...", false, false);
	}

	@Override
	protected void onPostExecute(ResponseEntity<DrawPrizeResBody> drawResponseEntity) {
		dialog.dismiss();
		// 事件通知
		EventBus.getDefault().post(new DrawPrizeEvent(drawResponseEntity));
	}

}

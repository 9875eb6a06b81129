/*
 * Queries prize.QueryPrizeCnt for a user and posts the parsed ResponseEntity, or null when the
 * call fails, as a PrizeCntEvent. The progress dialog is optional. showDialogFlag, false by
 * default, decides in onPreExecute whether a dialog is shown and in onPostExecute whether one is
 * dismissed, so the same flag value has to hold for both callbacks.
 */
package com.fenvozo.touyinghang.task.prize;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.prize.PrizeCntResBody;
import com.fenvozo.touyinghang.event.PrizeCntEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class QueryPrizeCntTask extends AsyncTask<String, Void, ResponseEntity<PrizeCntResBody>> {

	Context mContext;
	private String user_id;

	private Boolean showDialogFlag = false;

	ProgressDialog dialog = null;

	public QueryPrizeCntTask(Context mContext, String user_id) {
		this.mContext = mContext;
		this.user_id = user_id;

	}

	/**
	 * Call this before execute(), because onPreExecute reads the flag on the UI thread before the
	 * background work starts. If the flag is left false, dialog stays null and is never touched.
	 */
	public void setShowDialogFlag(Boolean showDialogFlag) {
		this.showDialogFlag = showDialogFlag;
	}

	@Override
	protected ResponseEntity<PrizeCntResBody> doInBackground(String... params) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userId", user_id);

		RequestEntity<TreeMap<String, String>> requestEntity = new RequestEntity<TreeMap<String, String>>(map);
		HttpContent httpContent = new HttpContent(mContext);

		try {
			Response response = httpContent.getHttpContent("prize.QueryPrizeCnt", requestEntity);
			if (response != null && response.isSuccessful()) {
				String resultmsg = response.body().string();
				Type type = new TypeToken<ResponseEntity<PrizeCntResBody>>() {
				}.getType();
				Gson gson = new Gson();
				ResponseEntity<PrizeCntResBody> responseEntity = gson.fromJson(resultmsg, type);
				return responseEntity;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		if (showDialogFlag) {
			dialog = ProgressDialog.show(mContext, null, "加载中", false, false);
		}
	}

	@Override
	protected void onPostExecute(ResponseEntity<PrizeCntResBody> responseEntity) {
		if (showDialogFlag) {
			dialog.dismiss();
		}

		// 事件通知
		EventBus.getDefault().post(new PrizeCntEvent(responseEntity));
	}

}

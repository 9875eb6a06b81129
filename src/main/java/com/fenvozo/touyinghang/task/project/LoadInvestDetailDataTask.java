/*
 * Requests the detail of the project set through setProject_id from project.Detail, tagging the
 * request with PlatformCode.LANZHOU_CODE. The reply is parsed with a Gson that reads Date fields
 * through DateDeserializer. doInBackground wraps the parsed entity in a HashMap under
 * projectDetail, and onPostExecute unwraps it for the event. Call setProject_id before execute();
 * otherwise the empty default project id is sent.
 */
package com.fenvozo.touyinghang.task.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.InvestDetailActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.PlatformCode;
import com.fenvozo.touyinghang.entity.ProjectDetailResBody;
import com.fenvozo.touyinghang.event.InvestDetailDataCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Loads one project's detail and posts it as a sticky InvestDetailDataCallbackEvent; no progress dialog
 * is shown.
 */
public class LoadInvestDetailDataTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

	Context mContext;
	private ProgressDialog dialog;
	private String project_id = "";
	String user_id = "";
	private Boolean showDialog = true;

	public LoadInvestDetailDataTask(Context mContext) {
		this.mContext = mContext;

		// Only an InvestDetailActivity context supplies a user id. For any other context, or when
		// the user is not logged in, the id stays an empty string.
		if (mContext instanceof InvestDetailActivity) {
			InvestDetailActivity investDetailActivity = (InvestDetailActivity) mContext;
			TyhApplication app = (TyhApplication) investDetailActivity.getApplication();

			boolean loginFlag = app.isLoginFlag();
			if (loginFlag) {
				// Read from the user_id preferences file; a missing entry gives an empty string.
				user_id = investDetailActivity.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
			} else {
				user_id = "";
			}

		}

	}

	public void setShowDialog(Boolean showDialog) {
		this.showDialog = showDialog;
	}

	public void setProject_id(String id) {
		this.project_id = id;
	}

	@Override
	protected HashMap<String, Object> doInBackground(Void... params) {

		// The TreeMap keeps the keys sorted, so projectId comes before userId.
		SortedMap<String, Object> mapProjectId = new TreeMap<String, Object>();
		mapProjectId.put("projectId", project_id);
		mapProjectId.put("userId", user_id);

		RequestEntity<SortedMap<String, Object>> projectDetailRequestEntity = new RequestEntity<SortedMap<String, Object>>(mapProjectId);
		projectDetailRequestEntity.setPlatformCode(PlatformCode.LANZHOU_CODE);
		HttpContent httpContent = new HttpContent(mContext);

		ResponseEntity<ProjectDetailResBody> projectDetailResponseEntity = null;
		try {
			// 查询理财计划详细
			Response response = httpContent.getHttpContent("project.Detail", projectDetailRequestEntity);
			// A null or unsuccessful response, or any exception while reading or parsing, leaves
			// the entity null, and the event is then posted with null.
			if (response != null && response.isSuccessful()) {
				Type type = new TypeToken<ResponseEntity<ProjectDetailResBody>>() {
				}.getType();
				String resultmsg = response.body().string();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
				// 字符串转实体
				projectDetailResponseEntity = gson.fromJson(resultmsg, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, Object> map = null;
		// A null map comes only from cancellation, and a cancelled AsyncTask calls onCancelled
		// rather than onPostExecute, so the get in onPostExecute always sees a map.
		if (!isCancelled()) {
			map = new HashMap<String, Object>();
			map.put("projectDetail", projectDetailResponseEntity);
		}

		return map;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		// The sticky post keeps the latest event in EventBus, so a subscriber that registers for
		// sticky events after this post still receives it.
		ResponseEntity<ProjectDetailResBody> projectDetailResponseEntity = (ResponseEntity<ProjectDetailResBody>) result.get("projectDetail");
		// 事件通知
		EventBus.getDefault().postSticky(new InvestDetailDataCallbackEvent(projectDetailResponseEntity));

	}

}

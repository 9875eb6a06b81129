/*
 * Loads one page of the project list. The constructor derives the user id from the app's login
 * state, and doInBackground sends the page index, page size and user id to project.List. The reply
 * is parsed with a Gson that reads Date fields through DateDeserializer. The result is passed to
 * onPostExecute in a HashMap under projectList and posted as an InvestDataCallbackEvent. Paging
 * and the dialog flag are read when the task runs, so set them before execute().
 */
package com.fenvozo.touyinghang.task.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.ProjectListResBody;
import com.fenvozo.touyinghang.event.InvestDataCallbackEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.util.DateDeserializer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class LoadInvestDataTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

	Context mContext;
	private ProgressDialog dialog;
	private Integer pageIndex = 1;
	private Integer pageSize = 10;
	private String user_id;
	private Boolean showDialogFlag = false;

	public LoadInvestDataTask(Context mContext) {
		// The context has to be a MainActivity, since it is cast to one below to reach the
		// application and preferences; any other context throws ClassCastException.
		this.mContext = mContext;
		// 通过context获取状态
		MainActivity mainActivity = (MainActivity) mContext;
		TyhApplication app = (TyhApplication) mainActivity.getApplication();
		// When logged in, the id is read from the user_id preferences file and is empty if nothing
		// is stored. When logged out, an empty id is sent.
		boolean loginFlag = app.isLoginFlag();
		if (loginFlag) {
			user_id = mainActivity.getSharedPreferences("user_id", Context.MODE_PRIVATE).getString("user_id", "");
		} else {
			user_id = "";
		}

	}

	public void setShowDialogFlag(Boolean showDialogFlag) {
		this.showDialogFlag = showDialogFlag;
	}

	@Override
	protected HashMap<String, Object> doInBackground(Void... params) {
		TreeMap<String, Object> reqMap = new TreeMap<String, Object>();
		reqMap.put("pageIndex", pageIndex);
		reqMap.put("pageSize", pageSize);
		reqMap.put("userId", user_id);

		RequestEntity<TreeMap<String, Object>> requestEntity = new RequestEntity<TreeMap<String, Object>>(reqMap);

		HttpContent httpContent = new HttpContent(mContext);

		ResponseEntity<ProjectListResBody> projectResponseEntity = null;
		// 获取列表信息
		try {
			String result = httpContent.getHttpContent2("project.List", requestEntity);
			// A null or blank reply leaves projectResponseEntity null, as does any exception, and
			// that null is still put in the map and posted.
			if (StringUtils.isNotBlank(result)) {
				Type type = new TypeToken<ResponseEntity<ProjectListResBody>>() {
				}.getType();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
				projectResponseEntity = gson.fromJson(result, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HashMap<String, Object> map = null;
		// The map is null only after cancellation, and a cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so the cast in onPostExecute always reads from a map.
		if (!isCancelled()) {
			map = new HashMap<String, Object>();
			map.put("projectList", projectResponseEntity);
		}

		return map;
	}





	@Override
	protected void onPreExecute() {
		if (showDialogFlag) {
			dialog = ProgressDialog.show(mContext, null, "加载中...", false, false);
		}
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		if (showDialogFlag) {
			// The flag is cleared once the dialog it guarded has been dismissed.
			showDialogFlag = false;
			dialog.dismiss();
		}

		ResponseEntity<ProjectListResBody> projectResponseEntity = (ResponseEntity<ProjectListResBody>) result.get("projectList");
		// 事件通知
		EventBus.getDefault().post(new InvestDataCallbackEvent(projectResponseEntity));

	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

}

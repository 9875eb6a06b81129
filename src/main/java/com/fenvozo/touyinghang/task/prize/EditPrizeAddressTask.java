/*
 * Submits a user's delivery details for a prize. The user id, prize id, name, phone and address
 * are put in a sorted map and sent to the prize.EditAddress service on a background thread, and
 * Gson turns the JSON reply into a ResponseEntity. A progress dialog is opened in onPreExecute and
 * dismissed in onPostExecute, which then posts a PrizeAddressEvent on the default EventBus.
 */
package com.fenvozo.touyinghang.task.prize;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.entity.response.prize.PrizeAddressResBody;
import com.fenvozo.touyinghang.event.PrizeAddressEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class EditPrizeAddressTask extends AsyncTask<String, Void, ResponseEntity<PrizeAddressResBody>> {

	Context mContext;
	private String userId;
	private String prizeId;
	private String userName;
	private String phoneNum;
	private String address;
	ProgressDialog dialog = null;

	public EditPrizeAddressTask(Context mContext, String userId, String prizeId, String userName, String phoneNum, String address) {
		this.mContext = mContext;
		this.userId = userId;
		this.prizeId = prizeId;
		this.userName = userName;
		this.phoneNum = phoneNum;
		this.address = address;
	}

	@Override
	protected ResponseEntity<PrizeAddressResBody> doInBackground(String... params) {
		// A TreeMap iterates its keys alphabetically, so the map's order is address, phoneNum,
		// prizeId, userId, userName, whatever order they are put in.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userId", userId);
		map.put("prizeId", prizeId);
		map.put("userName", userName);
		map.put("phoneNum", phoneNum);
		map.put("address", address);

		RequestEntity<TreeMap<String, String>> requestEntity = new RequestEntity<TreeMap<String, String>>(map);
		HttpContent httpContent = new HttpContent(mContext);

		try {
			Response response = httpContent.getHttpContent("prize.EditAddress", requestEntity);
			if (response != null && response.isSuccessful()) {
				String resultmsg = response.body().string();
				Type type = new TypeToken<ResponseEntity<PrizeAddressResBody>>() {
				}.getType();
				Gson gson = new Gson();
				ResponseEntity<PrizeAddressResBody> responseEntity = gson.fromJson(resultmsg, type);
				return responseEntity;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is not cancelable, so it blocks the user until onPostExecute dismisses it.
		dialog = ProgressDialog.show(mContext, null, "提交中...", false, false);
	}

	@Override
	protected void onPostExecute(ResponseEntity<PrizeAddressResBody> addressResponseEntity) {
		dialog.dismiss();
		// 事件通知
		EventBus.getDefault().post(new PrizeAddressEvent(addressResponseEntity));
	}

}

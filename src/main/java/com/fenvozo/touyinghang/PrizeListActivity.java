/*
 * Shows the signed-in user's won prizes in a list. initComponent starts QueryMyPrizeTask with the
 * user id held by the application. The result comes back as a MyPrizeEvent while the activity is
 * registered with EventBus, and a success result installs a new PrizeAdapter over the returned
 * prizes. Rows whose status is 信息不完善 show an extra text and, when tapped, open DrawDialogActivity2
 * with that prize's name and id. When the activity was opened with againComeIn set, both the home
 * button and Back set the application index to 3 and start MainActivity.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.response.invest.AllPrize;
import com.fenvozo.touyinghang.entity.response.prize.MyPrizeResBody;
import com.fenvozo.touyinghang.entity.response.prize.WinPrize;
import com.fenvozo.touyinghang.event.MyPrizeEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.prize.QueryMyPrizeTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrizeListActivity extends BaseActivity {

	private ListView lvPrize;
	private UserInfo userInfo;
	private PrizeAdapter apdater;
	private TyhApplication application;
	/**
	 * Read from the intent, defaulting to false; it decides whether leaving this screen opens
	 * MainActivity.
	 */
	private boolean againComeIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_log);
		AppManager.getAppManager().addActivity(this);
		setTopBar("奖品列表", R.drawable.ic_arrow_back);
		application = (TyhApplication) getApplication();
		againComeIn = getIntent().getBooleanExtra("againComeIn", false);
		initComponent();
		initData();
	}

	@Override
	public void initComponent() {

		lvPrize = (ListView) findViewById(R.id.lv_prize);

		// The application must already hold the user info; its user id is the only input to the
		// query.
		userInfo = application.getUserInfo();
		QueryMyPrizeTask task = new QueryMyPrizeTask(this,
				userInfo.getUserId());
		task.execute();

	}

	@Override
	public void initData() {
		lvPrize.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows exist only after a success result has set apdater, so it is set whenever a
				// row can be tapped.
				WinPrize winPrize = (WinPrize) apdater.getItem(position);
				String status = winPrize.getStatus();
				// Only rows that still need prize details react to a tap; the rest do nothing.
				if ("信息不完善".equals(status)) {
					AllPrize allPrize = winPrize.getAllPrize();
					if (allPrize != null) {
						String prizeName = allPrize.getName();
						String prizeId = allPrize.getId();

						startActivity(new Intent(PrizeListActivity.this,
								DrawDialogActivity2.class)
								.putExtra("prizeName", prizeName)
								.putExtra("prizeId", prizeId)
								.putExtra("comeFromPrize", true));
					}
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(MyPrizeEvent event) {
		if (event.getResponseEntity() != null) {
			ResponseEntity<MyPrizeResBody> responseEntity = event
					.getResponseEntity();
			// Result codes other than these three are ignored.
			switch (responseEntity.getResultCode()) {
			case ServiceCode.QUERY_PRIZE_SUCCESS:
				MyPrizeResBody body = responseEntity.getBody();
				List<WinPrize> winPrizes = body.getWinPrizes();
				// A new adapter is built on each success, so a repeated query replaces the whole
				// list.
				apdater = new PrizeAdapter(winPrizes);
				lvPrize.setAdapter(apdater);
				break;
			case ServiceCode.SYSTEM_ERROR:
				Toast.makeText(this, responseEntity.getResultMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			case ServiceCode.NO_USER_ACCOUNT:
				Toast.makeText(this, responseEntity.getResultMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With againComeIn set, the home button opens MainActivity without finishing this
			// screen; otherwise it only finishes.
			if (againComeIn) {
				application.setIndex(3);
				startActivity(new Intent(PrizeListActivity.this,
						MainActivity.class));
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The default Back handling runs first and finishes this screen; MainActivity is then
		// started if againComeIn is set.
		super.onBackPressed();
		if (againComeIn) {
			application.setIndex(3);
			startActivity(new Intent(PrizeListActivity.this, MainActivity.class));
		}

	}

	private class PrizeAdapter extends BaseAdapter {

		private List<WinPrize> winPrizes;

		public PrizeAdapter(List<WinPrize> winPrizes) {
			this.winPrizes = winPrizes;

		}

		@Override
		public int getCount() {
			// Needs the non-null list passed in from the response body.
			return winPrizes.size();
		}

		@Override
		public Object getItem(int position) {
			return winPrizes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(PrizeListActivity.this);
			ViewHolder viewHolder = null;
			// A recycled row carries its ViewHolder in its tag, so views are looked up only when a
			// row is first inflated.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(R.layout.draw_list_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.ivYoutoubiao = (ImageView) convertView
						.findViewById(R.id.iv_youtoubiao);
				viewHolder.ivJiangPing = (ImageView) convertView
						.findViewById(R.id.iv_jiangping);
				viewHolder.tvYouxiaoqi = (TextView) convertView
						.findViewById(R.id.tv_youxiaoqi);
				viewHolder.tvExtractInfo = (TextView) convertView
						.findViewById(R.id.tv_extract_info);
				viewHolder.llBackground = (LinearLayout) convertView
						.findViewById(R.id.ll_background);
				convertView.setTag(viewHolder);
			}
			WinPrize winPrize = winPrizes.get(position);
			String status = winPrize.getStatus();
			String prizeHref = winPrize.getPrizeHref();
			BitmapUtils bitmapUtils = new BitmapUtils(PrizeListActivity.this);
			// A prize without an image address shows the bundled default picture.
			if (prizeHref != null) {
				bitmapUtils.display(viewHolder.ivJiangPing, prizeHref);
			} else {
				viewHolder.ivJiangPing.setImageResource(R.drawable.choujaing01);// 默认显示图片
			}
			// Each of the four status strings picks an icon; a status outside these leaves the
			// icon unchanged.
			if ("信息不完善".equals(status)
					|| "未领奖".equals(status)) {
				viewHolder.ivYoutoubiao.setImageResource(R.drawable.using);
			} else if ("已领奖".equals(status)) {
				viewHolder.ivYoutoubiao.setImageResource(R.drawable.used);
			} else if ("过期".equals(status)) {
				viewHolder.ivYoutoubiao.setImageResource(R.drawable.guoqi);
			}

			// Alpha 8 of 255 is about 3% opacity, a faint grey; the whole row is also drawn at
			// half opacity. Other rows get alpha 1 of 255, nearly transparent white, at full opacity.
			if ("信息不完善".equals(status)) {
				// Both branches set visibility, background colour and alpha, since a recycled row
				// may still carry the other state.
				viewHolder.tvExtractInfo.setVisibility(View.VISIBLE);
				viewHolder.llBackground.setBackgroundColor(Color.argb(8, 205,
						205, 205));
				viewHolder.llBackground.setAlpha(0.5f);
			} else {
				viewHolder.tvExtractInfo.setVisibility(View.GONE);
				viewHolder.llBackground.setBackgroundColor(Color.argb(1, 255,
						255, 255));
				viewHolder.llBackground.setAlpha(1f);
			}

			// The end date comes from the prize's draw activity and is shown as year-month-day
			// with zero-padded month and day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date endDate = winPrize.getDrawActivity().getEndDate();
			viewHolder.tvYouxiaoqi.setText("有效期至" + sdf.format(endDate));
			return convertView;
		}

	}

	/**
	 * Caches one row's views so getView can fill a recycled row without searching its layout
	 * again.
	 */
	class ViewHolder {
		private ImageView ivYoutoubiao;
		private ImageView ivJiangPing;
		private TextView tvYouxiaoqi;
		private TextView tvExtractInfo;
		private LinearLayout llBackground;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

}

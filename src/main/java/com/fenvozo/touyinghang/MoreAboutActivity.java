/*
 * Shows a fixed "about" list whose rows pair a label from R.array.more_left_text with an icon at
 * the same index in PictureAccount.more_left_img. Tapping a row opens a screen chosen by its
 * position. onCreate runs initComponent, then initData, then attaches the adapter, so the adapter
 * sees the final label array.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.picture.PictureAccount;
import com.fenvozo.touyinghang.util.AppManager;

public class MoreAboutActivity extends BaseActivity {
	private static final String TAG = "MoreAboutActivity";
	private Intent mCurrentIntent;

	private String[] aboutText;
	private MyAdapter myAdapter;
	private ListView aboutListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		AppManager.getAppManager().addActivity(this);
		initComponent();
		initData();
		aboutListView.setAdapter(myAdapter);
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.about, R.drawable.ic_arrow_back);
		aboutListView = (ListView) findViewById(R.id.more_about_ListView);
		myAdapter = new MyAdapter(this);
		// The presized empty array is immediately replaced by initData.
		aboutText = new String[getResources().getStringArray(R.array.more_left_text).length];

	}
	@Override
	public void initData() {
		aboutText = getResources().getStringArray(R.array.more_left_text);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case  android.R.id.home:
			finish();
			break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * Caches a row's label and icon views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		private TextView Text = null;
		private ImageView leftImageview = null;
	}

	private class MyAdapter extends BaseAdapter {


		private Context context;

		private LayoutInflater mInflater;

		public MyAdapter(Context mContext) {

			this.context = mContext;
			this.mInflater = LayoutInflater.from(this.context);

		}

		public int getCount() {

			return aboutText.length;
		}

		public Object getItem(int position) {

			return aboutText[position];
		}

		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Recycles convertView through the ViewHolder, then binds the label and icon for the
		 * position. The icon array must have at least as many entries as aboutText, or this
		 * indexing throws.
		 */
		public View getView(final int position, View contentView, ViewGroup parent) {
			final ViewHolder holder;
			if (contentView == null) {
				contentView = mInflater.inflate(R.layout.more_listview, parent,
						false);
				holder = new ViewHolder();

				holder.leftImageview = (ImageView) contentView
						.findViewById(R.id.more_left_img);
				holder.Text = (TextView) contentView.findViewById(R.id.more_text);

				contentView.setTag(holder);

			} else {
				holder = (ViewHolder) contentView.getTag();

			}
			// 设置listView中行的内容
			holder.Text.setText(aboutText[position]);
			holder.leftImageview.setImageResource(PictureAccount.more_left_img[position]);
			contentView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Position 0 opens about-us, 2 opens settings, and 3 opens feedback with
					// request code 1. Positions 1 and any beyond 3 do nothing when tapped.
					switch(position){
					case 0:
						mCurrentIntent= new Intent(MoreAboutActivity.this, AboutUsActivity.class);
						startActivity(mCurrentIntent);
						break;
					case 2:
						mCurrentIntent= new Intent(MoreAboutActivity.this, SettingActivity.class);
						startActivity(mCurrentIntent);
						break;
					case 3:
						mCurrentIntent= new Intent(MoreAboutActivity.this, FeedbackActivity.class);
						startActivityForResult(mCurrentIntent, 1);
						break;
						default :
							break;
					}

				}
			});
			return contentView;
		}

	}
}

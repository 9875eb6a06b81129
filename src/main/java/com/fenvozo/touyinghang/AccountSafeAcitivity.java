/*
 * Shows the account-and-security menu: labels from the account_safe_text array are listed through
 * MyAdapter, each row with fixed icons. Only the first row reacts to taps, opening
 * LogPasswordReplacedActivity with request code 0. A result code of 1 from any started activity
 * shows a toast.
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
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
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;

/*
 * 帐号与安全界面
 */
public class AccountSafeAcitivity extends BaseActivity {

	private ListView account_listview;
	private String[] account_text;
	private MyAdapter myAdapter;
	private Intent mintent;

	/**
	 * initData must run before the adapter is attached because getCount and getView read
	 * account_text.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		AppManager.getAppManager().addActivity(this);
		initComponent();
		initData();
		account_listview.setAdapter(myAdapter);
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.acsafe, R.drawable.ic_arrow_back);// 标题
		account_listview = (ListView) findViewById(R.id.account_listview);
		myAdapter = new MyAdapter(this);
	}

	@Override
	public void initData() {
		account_text = getResources().getStringArray(R.array.account_safe_text);
	}

	// 修改密码返回后提示
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 produces the toast; other results pass through silently.
		if (resultCode == 1) {
			Toast.makeText(AccountSafeAcitivity.this,
					R.string.password_dialog_text, Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void dialogSuccess() {
		LayoutInflater inflater = getLayoutInflater();
		View viewLayout = inflater.inflate(R.layout.password_dialog,
				(ViewGroup) findViewById(R.id.password_dialog));
		ImageView imageView = ((ImageView) viewLayout
				.findViewById(R.id.dialog_img));
		imageView.setImageResource(R.drawable.icon_success);
		new AlertDialog.Builder(AccountSafeAcitivity.this).setTitle("")
				.setCancelable(false).setView(viewLayout)
				.setPositiveButton("确定", null).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView Text = null;
		private ImageView leftImageview = null;
		private ImageView rightImageview = null;

	}

	private class MyAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;

		private MyAdapter(Context mcontext) {
			context = mcontext;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return account_text.length;
		}

		@Override
		public Object getItem(int position) {
			return account_text[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Reuses convertView when given, then rebinds the text, icons and click listener each time
		 * so a recycled row acts for its current position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.account_listview,
						parent, false);
				holder = new ViewHolder();
				holder.leftImageview = (ImageView) convertView
						.findViewById(R.id.account_left_img);
				holder.rightImageview = (ImageView) convertView
						.findViewById(R.id.account_right_img);
				holder.Text = (TextView) convertView
						.findViewById(R.id.account_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.Text.setText(account_text[position]);
			holder.leftImageview.setImageResource(R.drawable.icon_password);

			holder.rightImageview.setImageResource(R.drawable.icon_arrow_right);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only position 0 is handled; taps on other rows do nothing.
					switch (position) {
					case 0:
						mintent = new Intent(getApplicationContext(),
								LogPasswordReplacedActivity.class);
						startActivityForResult(mintent, 0);
						break;

					}
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate to remove this activity from AppManager.
		AppManager.getAppManager().finishActivity(this);
	}
}

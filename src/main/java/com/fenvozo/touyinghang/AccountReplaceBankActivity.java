/*
 * Lets the user replace the bound bank card, collecting card number, trade password and
 * verification code from text fields, and bank, province, city and branch from LikeSpinnerActivity
 * pickers. parseJson fills index-aligned province and city lists once in onCreate. Each picker is
 * opened with startActivityForResult, and onActivityResult writes the choice back into a TextView
 * and a matching str field. Choosing the bank named in the code hides the region and branch rows,
 * and for that bank only card, password and code are required. The Next button's enabled state
 * follows the three text fields, and MyAstask runs a 60-second countdown on the code button.
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ProvinceAndCityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 更换绑定银行卡
 */

public class AccountReplaceBankActivity extends BaseActivity {

	private TextView mTvProvince, mTvBank, mTvCity, mTvBranch;
	private Button getCheckcode_btn;
	private String[] mBankNames;
	private String[] mProvinceNames;
	private String[] mCityNames;
	private String[] mBranchBank;

	private EditText mBindNewBankcard, mBindNewBankcardPassword,
			mReplaceBankcardEdit;
	/**
	 * All start as empty strings so the completeness checks see "" until loadData or
	 * onActivityResult fills them.
	 */
	private String strCard = "", strPsd = "", strCheckcode = "", strPro = "",
			strCity = "", strBankname = "", strBranch = "";// 卡号，密码，验证，省，市，银行，支行名字

	private List<String[]> bindAccountList;

	private MyAstask mytask;
	private Intent mIntent;

	/**
	 * Scratch arrays that parseJson reallocates for each province before adding them to the lists
	 * below.
	 */
	private String[] mCityId;
	/**
	 * Lists indexed by province position: entry i holds the city names (mCityList) or city ids
	 * (mCityIdList) of mProvinceList.get(i).
	 */
	private List<String[]> mCityIdList = new ArrayList<String[]>();
	private List<String> mProIdList = new ArrayList<String>();
	private String[] mCity;
	private final int PROVINCE_CODE = 1;
	private final int CITY_CODE = 2;
	private final int BANK_CODE = 3;
	private final int BRANCH_CODE = 4;
	private List<String[]> mCityList = new ArrayList<String[]>();
	private List<String> mProvinceList = new ArrayList<String>();
	private Button mButton;
	private TextView provinceTv, cityTv,smallbankTv;
	/**
	 * Position of the chosen province in mProvinceList; -1 means none chosen, which blocks the
	 * city picker.
	 */
	private int mCurrentPosition = -1;
	private String mCurrentStr = "1";
	private int mTempTime = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_replace_bankcard);
		AppManager.getAppManager().addActivity(this);
		// Runs before any click so mProvinceList is filled when the province picker opens;
		// editstatus must follow initComponent because its watchers use the EditText fields.
		parseJson();
		initComponent();
		initData();
		editstatus();
	}

	@Override
	public void initComponent() {
		setTopBar(R.string.replace_bank, R.drawable.ic_arrow_back);
		mBindNewBankcard = (EditText) findViewById(R.id.bind_new_bankcard);// 银行卡号
		mBindNewBankcardPassword = (EditText) findViewById(R.id.bind_new_bankcard_password);// 交易密码
		mReplaceBankcardEdit = (EditText) findViewById(R.id.replace_bankcard_edit);// 验证码
		mButton = (Button) findViewById(R.id.replace_next_button); // 下一步.
		mTvBank = (TextView) findViewById(R.id.bind_account_tv_bank);// 卡名字
		mTvProvince = (TextView) findViewById(R.id.bind_account_tv_province);// 省
		mTvCity = (TextView) findViewById(R.id.bind_account_tv_city);// 市
		mTvBranch = (TextView) findViewById(R.id.bind_account_tv_branch);// 支行

		bindAccountList = new ArrayList<String[]>();

		provinceTv = (TextView) findViewById(R.id.bind_account_lefttext_province);
		cityTv = (TextView) findViewById(R.id.bind_account_lefttext_city);
		smallbankTv= (TextView) findViewById(R.id.bind_account_lefttext_smallbank);

		getCheckcode_btn = (Button) findViewById(R.id.replace_bankcard_getcheckcode);
	}

	@Override
	public void initData() {

		mProvinceNames = getResources().getStringArray(
				R.array.bind_account_province_names);// 省
		mBankNames = getResources().getStringArray(R.array.bank_name);// 开户行
		mCityNames = getResources().getStringArray(R.array.citys_name);// 城市
		mBranchBank = getResources().getStringArray(R.array.branch_name);// 支行

	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Copies every input view into the str fields; cknull and chechnull read only those fields, so
	 * this must run first.
	 */
	private void loadData() // 获取用户填写的信息
	{
		strCard = mBindNewBankcard.getText().toString();
		strCheckcode = mReplaceBankcardEdit.getText().toString();
		strPsd = mBindNewBankcardPassword.getText().toString();
		strPro = mTvProvince.getText().toString();
		strBankname = mTvBank.getText().toString();
		strBranch = mTvBranch.getText().toString();
		strCity = mTvCity.getText().toString();
	}

	/**
	 * Click handler for the picker rows and buttons; each picker case passes its choices as a
	 * String[] under "type", and the request code tells onActivityResult which field to fill.
	 */
	public void account_click(View v) {
		mIntent = new Intent(AccountReplaceBankActivity.this,
				LikeSpinnerActivity.class);
		switch (v.getId()) {
		case R.id.replace_bankcard_getcheckcode:

			// A new task is created per click because an AsyncTask runs only once; the button
			// stays disabled until onPostExecute or onCancelled re-enables it.
			mytask = new MyAstask();
			mytask.execute();
			getCheckcode_btn.setEnabled(false);
			break;
		case R.id.replace_next_button:// 下一步
			loadData();
			// The required fields depend on the chosen bank: for this bank name only card, code
			// and password are checked; for any other bank all seven fields are checked.
			if (mTvBank.getText().toString().equals("兰州银行")) {//如果是兰州银行的话
				if (cknull()) {
					dialogSuccess();
				} else {
					Toast.makeText(getApplicationContext(), "请把信息填写完整", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				if (chechnull()) {
					startActivity(new Intent(getApplicationContext(),
							AccountSuccessfulActivity.class));
				} else {
					Toast.makeText(getApplicationContext(), "请把信息填写完整", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		case R.id.bind_account_tv_bank:// 银行
			mIntent.putExtra("type", mBankNames);
			startActivityForResult(mIntent, BANK_CODE);
			break;
		case R.id.bind_account_tv_province://省的按钮
			mIntent.putExtra("type",
					mProvinceList.toArray(new String[mProvinceList.size()]));
			// Clears the city because the city choices depend on the province about to be picked.
			mTvCity.setText("");
			startActivityForResult(mIntent, PROVINCE_CODE);
			break;
		case R.id.bind_account_tv_city://市的按钮
			// The city list shown is the one for the province chosen last, e.g. position 2 offers
			// mCityList.get(2).
			if (mCurrentPosition != -1) {
				mIntent.putExtra("type", mCityList.get(mCurrentPosition));
				startActivityForResult(mIntent, CITY_CODE);
			}
			break;
		case R.id.bind_account_tv_branch://支行
			mIntent.putExtra("type", mBranchBank);
			startActivityForResult(mIntent, BRANCH_CODE);
			break;
		}

	}

	/**
	 * True only when card, code and password are all non-empty.
	 */
	private boolean cknull() // 如果是兰州银行的话
	{

		return !(strCard.equals("") || strCheckcode.equals("") || strPsd
				.equals(""));

	}

	/**
	 * True only when all seven collected values are non-empty.
	 */
	private boolean chechnull() // 不是兰州银行的话
	{
		return !(strBranch.equals("") || strCity.equals("") || strPro.equals("")
				|| strBankname.equals("") || strCard.equals("")
				|| strCheckcode.equals("") || strPsd.equals(""));
	}

	/**
	 * Shows a non-cancelable success dialog built from password_dialog; its OK button finishes the
	 * activity.
	 */
	private void dialogSuccess() {
		LayoutInflater inflater = getLayoutInflater();
		View viewLayout = inflater.inflate(R.layout.password_dialog,
				(ViewGroup) findViewById(R.id.password_dialog));
		ImageView imageView = ((ImageView) viewLayout
				.findViewById(R.id.dialog_img));
		TextView textView = ((TextView) viewLayout
				.findViewById(R.id.password_dialog_text));
		imageView.setImageResource(R.drawable.icon_success);
		textView.setText("你已成功更换绑定银行卡");
		new AlertDialog.Builder(AccountReplaceBankActivity.this)
				.setTitle("")
				.setCancelable(false)
				.setView(viewLayout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_FIRST_USER carries a selection. Any other result leaves the fields as they were.
		if (resultCode == RESULT_FIRST_USER) {
			switch (requestCode) {
			case PROVINCE_CODE:// 省
				// The picker returns the list index as "position"; because the lists are aligned,
				// this same index selects the province's cities.
				mCurrentPosition = data.getExtras().getInt("position");
				mTvProvince.setText(data.getExtras().getString("str"));// 把地址赋值为获取的值
				strPro = data.getExtras().getString("str");
				break;
			case CITY_CODE:// 城市
				mTvCity.setText(data.getExtras().getString("str"));
				strCity = data.getExtras().getString("str");// 赋值
				break;
			case BANK_CODE:
				// For this bank the six province, city and branch views are hidden and the
				// password hint changes; any other bank makes them visible again. Hidden views
				// keep their text.
				if (data.getExtras().getString("str").equals("兰州银行")) {
					mTvCity.setVisibility(View.GONE);
					mTvProvince.setVisibility(View.GONE);
					mTvBranch.setVisibility(View.GONE);
					
					provinceTv.setVisibility(View.GONE);
					cityTv.setVisibility(View.GONE);
					smallbankTv.setVisibility(View.GONE);
					mBindNewBankcardPassword.setHint("请输入新绑定银行卡密码");
				} else {
					mBindNewBankcardPassword.setHint("请输入电子账户交易密码");
					provinceTv.setVisibility(View.VISIBLE);
					cityTv.setVisibility(View.VISIBLE);
					smallbankTv.setVisibility(View.VISIBLE);
					mTvCity.setVisibility(View.VISIBLE);
					mTvProvince.setVisibility(View.VISIBLE);
					mTvBranch.setVisibility(View.VISIBLE);
				}
				mTvBank.setText(data.getExtras().getString("str"));// 银行
				mCurrentStr = data.getExtras().getString("str");
				strBankname = data.getExtras().getString("str");// 赋值
				break;

			// Last case, so the missing break has no effect.
			case BRANCH_CODE:
				mTvBranch.setText(data.getExtras().getString("str"));// 支行
				strBranch = data.getExtras().getString("str");
			}
		}

	}

	/**
	 * Expects {"data":[{"city","city_id","subcity":[{"subcity","subcity_id"}]}]} and appends one
	 * entry per province to each of the four lists so they stay index-aligned. On a JSONException
	 * parsing stops, and the lists keep the provinces read so far.
	 */
	private void parseJson() {
		ProvinceAndCityList util = new ProvinceAndCityList(this);
		String json = util.readProAndCity();

		try {
			JSONObject mBaseJson = new JSONObject(json);
			JSONArray mProJsonArry = mBaseJson.getJSONArray("data");
			for (int i = 0; i < mProJsonArry.length(); i++) {
				JSONObject mPacJson = mProJsonArry.getJSONObject(i);
				JSONArray cityJsonArray = mPacJson.getJSONArray("subcity");
				mProvinceList.add(mPacJson.getString("city"));
				mProIdList.add(mPacJson.getString("city_id"));

				// New arrays per province so each list entry is a separate array rather than one
				// shared buffer.
				mCity = new String[cityJsonArray.length()];
				mCityId = new String[cityJsonArray.length()];

				for (int k = 0; k < cityJsonArray.length(); k++) {
					mCity[k] = cityJsonArray.getJSONObject(k).getString(
							"subcity");
					mCityId[k] = cityJsonArray.getJSONObject(k).getString(
							"subcity_id");
				}
				mCityList.add(mCity);
				mCityIdList.add(mCityId);
			}

		} catch (JSONException e1) {

		}

	}

	/**
	 * Adds the same check to all three text fields: Next is enabled only when code, card and
	 * password are all non-empty. beforeTextChanged sees the old text, so afterTextChanged sets
	 * the final state. Until the first edit, the button keeps the enabled state from the layout.
	 */
	private void editstatus() {
		mReplaceBankcardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

		});
		mBindNewBankcard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

		});
		mBindNewBankcardPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mReplaceBankcardEdit.getText().toString().equals("")
						|| mBindNewBankcard.getText().toString().equals("")
						|| mBindNewBankcardPassword.getText().toString()
								.equals("")) {
					mButton.setEnabled(false);
				} else {
					mButton.setEnabled(true);
				}

			}

		});
	}

	// 验证码按钮的倒计时
	private class MyAstask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
			getCheckcode_btn.setTextSize(12);
		}

		/**
		 * Counts 1 to 59, publishing each count and sleeping one second, so the label reads 59s
		 * down to 1s. It returns null and sends no request itself.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			int mTempTime = 0;
			// cancel(true) interrupts the sleep; the catch absorbs it and isCancelled() then ends
			// the loop.
			while (!isCancelled() && mTempTime < 59) {
				mTempTime++;
				publishProgress(mTempTime);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			getCheckcode_btn.setTextSize(16);
			getCheckcode_btn.setText("获取验证码");
			getCheckcode_btn.setEnabled(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			getCheckcode_btn.setTextSize(16);
			getCheckcode_btn.setText("获取验证码");
			getCheckcode_btn.setEnabled(true);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Remaining seconds = 60 - count, e.g. count 15 shows 45.
			getCheckcode_btn.setText((60 - values[0]) + "s后重新发送");
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so AppManager stops tracking this activity.
		AppManager.getAppManager().finishActivity(this);
	};

	/**
	 * Stops a running countdown when the screen leaves view; onCancelled then restores the button.
	 */
	protected void onStop() {
		if (mytask != null && mytask.getStatus() == AsyncTask.Status.RUNNING) {
			this.mytask.cancel(true);
		}
		super.onStop();
	}
/**
 * The top-bar back arrow closes the screen.
 */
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
}

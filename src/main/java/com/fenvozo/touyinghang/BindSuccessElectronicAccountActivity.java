/*
 * Shows a form for binding an electronic account as a ListView of pick rows under a header. The
 * bank, province, city and branch rows each open LikeSpinnerActivity with a string array of
 * choices and a request code, and onActivityResult writes the returned text into that row's
 * right-hand TextView. Province and city names are read once from local JSON into two parallel
 * lists, so the province index that comes back from the picker selects that province's city array.
 * Picking one particular bank clears isRun, which collapses the list to its first row and swaps
 * the left-hand labels; picking any other bank restores the full list. The bottom button opens
 * PayPasswordActivity.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ProvinceAndCityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindSuccessElectronicAccountActivity extends BaseActivity {

    private ListView   bindAccountListview;//listview

    private MyAdapter bindAdapter;//适配器
    private EditText   mEdittext;  //底下
    private Intent     mIntent;
    private View[]     mView     = new View[5];
    private Intent     mCurrentIntent;
    /**
     * Right-hand text views of the rows, indexed by adapter position and set each time getView
     * binds a row, so onActivityResult writes into the view last bound for that position. initData
     * sizes it to the number of full-mode labels.
     */
    private TextView[] mTextview;
    /**
     * One city array per province, in the same order as mProvinceList, so index i in both lists
     * comes from the same JSON entry.
     */
    private List<String[]> mCityList = new ArrayList<>();  //城市
    private List<String>   mProvinceList = new ArrayList<>(); //省
    private String[] bankNames;//银行名称
    /**
     * Scratch reference used by parseJson. Each province gets a fresh array, so the arrays already
     * added to mCityList are not overwritten.
     */
    private String[] mCity;   //当前省的城市数组
    private String[] mBranchBank;//支行名称
    private String[] mListData;
    /**
     * Request codes passed to startActivityForResult by the row clicks and matched again in
     * onActivityResult.
     */
    private final int PROVINCE_CODE = 1;
    private final int CITY_CODE = 2;
    private final int BANK_CODE = 3;
    private final int BRANCH_CODE = 4;
    /**
     * Index of the last province picked, or -1 before any pick. The city row does nothing while it
     * is -1; otherwise it picks the city array out of mCityList.
     */
    private int     mCurrentPosition = -1;
    /**
     * True shows every row with the default labels. False shows only row 0, labelled from
     * second_bank_name.
     */
    private boolean isRun            = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_electronic_account);
        AppManager.getAppManager().addActivity(this);
        // Runs before the adapter is set, so the province and city lists are filled before any row
        // can be clicked.
        parseJson();   // 解析本土数据
        initComponent();
        initData();
        // The header sits above the adapter rows. The i seen in getView is the adapter's own
        // index, so the first pick row is still 0.
        bindAccountListview.addHeaderView(addHeaderView());
        bindAccountListview.setAdapter(bindAdapter);
    }


    @Override
    public void initComponent() {
        bindAccountListview = (ListView) findViewById(R.id.bind_account_listview);
        bindAdapter = new MyAdapter(this);
        mEdittext = (EditText) findViewById(R.id.bind_edittext);
    }


    @Override
    public void initData() {
        mListData = getResources().getStringArray(R.array.bind_electronic_account_leftText);
        bankNames = getResources().getStringArray(R.array.bank_name);
        mBranchBank = getResources().getStringArray(R.array.branch_name);
        // Only the length of the label array is used here, giving one text-view slot per full-mode
        // row.
        mTextview = new TextView[getResources().getStringArray(R.array.bind_electronic_account_leftText).length];
    }

    private View addHeaderView() {
        return View.inflate(this, R.layout.bind_account_listview_header, null);
    }

    /**
     * Only a view with id bind_account_button reacts. It starts PayPasswordActivity without asking
     * for a result.
     */
    public void bind_account_click(View view) {
        switch (view.getId()) {
            case R.id.bind_account_button:
                mCurrentIntent = new Intent(this, PayPasswordActivity.class);
                startActivity(mCurrentIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Expects an object whose "data" array holds entries with "name" and a "cities" array. For
     * example, the entry {name: A, cities: [x, y]} adds A to mProvinceList and [x, y] to
     * mCityList. A JSONException ends parsing silently, and entries read before it are kept.
     */
    private void parseJson() {
        ProvinceAndCityList util = new ProvinceAndCityList(this);
        JSONObject json = null;
        try {
            json = new JSONObject(util.readProAndCity());
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject mPacJson = array.getJSONObject(i);
                JSONArray mCAJson = mPacJson.getJSONArray("cities");
                mProvinceList.add(mPacJson.getString("name"));   // 获取省名
                mCity = new String[mCAJson.length()];
                for (int j = 0; j < mCAJson.length(); j++) {
                    mCity[j] = mCAJson.get(j).toString();// 获取市名
                }
                mCityList.add(mCity);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LikeSpinnerActivity returns its choice with RESULT_FIRST_USER. Results with any other
        // resultCode are ignored.
        if (resultCode == RESULT_FIRST_USER) {
            switch (requestCode) {
                case PROVINCE_CODE:
                    // Kept so the city row can look up this province's cities. The city text
                    // already shown is not cleared.
                    mCurrentPosition = data.getExtras().getInt("position");
                    mTextview[1].setText(data.getExtras().getString("str"));
                    break;
                case CITY_CODE:
                    mTextview[2].setText(data.getExtras().getString("str"));
                    break;
                case BANK_CODE:
                    // Picking this one bank hides the province, city and branch texts and
                    // collapses the list to the bank row. Any other bank shows them again and
                    // restores all rows. notifyDataSetChanged makes getCount and getView run again
                    // with the new isRun.
                    if (data.getExtras().getString("str").equals("中国工商银行")) {
                        mTextview[1].setVisibility(View.GONE);
                        mTextview[2].setVisibility(View.GONE);
                        mTextview[3].setVisibility(View.GONE);
                        isRun = false;
                        mTextview[0].setText(data.getExtras().getString("str"));
                        bindAdapter.notifyDataSetChanged();
                    } else {
                        mTextview[1].setVisibility(View.VISIBLE);
                        mTextview[2].setVisibility(View.VISIBLE);
                        mTextview[3].setVisibility(View.VISIBLE);
                        isRun = true;
                        mTextview[0].setText(data.getExtras().getString("str"));
                        bindAdapter.notifyDataSetChanged();
                    }
                    break;
                case BRANCH_CODE:
                    mTextview[3].setText(data.getExtras().getString("str"));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Cached in each row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView Text      = null;
        private TextView rightText = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context        context;

        private MyAdapter(Context mcontext) {
            this.context = mcontext;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With isRun false only the bank row remains. The province, city and branch pickers
            // then cannot be reached.
            return isRun ? mListData.length : 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means a fresh row is inflated and given a holder. Otherwise the holder
            // comes back from the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.bind_account_listview, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.Text = (TextView) view.findViewById(R.id.bind_account_lefttext);
                viewHolder.rightText = (TextView) view.findViewById(R.id.bind_account_right_tv);
                mView[i] = view;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Rebound on every call. After recycling, a text view belongs to whichever position
            // used it last.
            mTextview[i] = viewHolder.rightText;
            if (isRun) {
                viewHolder.Text.setText(getResources().getStringArray(R.array.bind_electronic_account_leftText)[i]);
            } else {
                // In collapsed mode getCount is 1, so only index 0 of second_bank_name is read.
                viewHolder.Text.setText(getResources().getStringArray(R.array.second_bank_name)[i]);
            }
            // A new listener is attached on each bind and captures this i. A recycled view
            // therefore opens the picker for its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(getApplicationContext(), LikeSpinnerActivity.class);
                    switch (i) {
                        case 0:
                            mIntent.putExtra("type", bankNames);
                            startActivityForResult(mIntent, BANK_CODE);
                            break;
                        case 1:
                            // The province list is turned into a String array so every row passes
                            // the same kind of "type" extra.
                            mIntent.putExtra("type", mProvinceList.toArray(new String[mProvinceList.size()]));
                            startActivityForResult(mIntent, PROVINCE_CODE);
                            break;
                        case 2:
                            // Until a province has been picked there is no city array to show, so
                            // the click is ignored.
                            if (mCurrentPosition != -1) {
                                mIntent.putExtra("type", mCityList.get(mCurrentPosition));
                                startActivityForResult(mIntent, CITY_CODE);
                            }
                            break;
                        case 3:
                            mIntent.putExtra("type", mBranchBank);
                            startActivityForResult(mIntent, BRANCH_CODE);
                            break;
                        default:
                            break;
                    }
                }
            });
            return view;
        }
    }
}

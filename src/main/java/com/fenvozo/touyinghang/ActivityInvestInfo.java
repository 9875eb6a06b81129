/*
 * Shows a short list of the user's investments with a header row and a one-time gesture hint
 * overlay, and opens the repayment schedule screen on tap. The adapter returns three rows: row 0
 * holds column titles, and rows 1 and 2 are filled from hard-coded values by viewholderData and
 * data. getView stores the current row's holder in the activity-level viewHolder field, and both
 * fill methods write through it. They are therefore only valid right after that assignment inside
 * getView.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class ActivityInvestInfo extends BaseActivity {

    private ViewHolder viewHolder;
    private ListView mListview;
    private MyAdapter myAdapter;
    /**
     * Adapter row count: the header plus two investment rows.
     */
    private int mCurrent = 3;
    private View mHeaderview;
    private ImageView imageView;
    private boolean handGesture = true;
    private boolean gesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invest_info);
        AppManager.getAppManager().addActivity(ActivityInvestInfo.this);
        initComponent();
        initData();
        mListview.setAdapter(myAdapter);
    }

    private void existGesture() {
        SharedPreferences preferences = getSharedPreferences("gesture", MODE_PRIVATE);
        // Defaults to true, so the hint shows on the first visit. The file and key "gesture" are
        // distinct from the schedule screen's "gesturecontent", so the two hints are tracked
        // separately.
        handGesture = preferences.getBoolean("gesture", true);
    }

    private void checkGesture() {
        SharedPreferences preferences = getSharedPreferences("gesture", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("gesture", false);
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // read in the next onResume already sees false.
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        existGesture();
        // The gesture hint overlay is shown only until it has been seen once.
        if (handGesture) {
            imageView.setAlpha(100);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                }
            });
            // The flag is cleared as soon as the hint is displayed, so it stays hidden on later
            // resumes even if it was never tapped.
            checkGesture();
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Set again on every resume; each call replaces the previous listener rather than adding
        // another.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header row.
                if (position != 0) {
                    // Every non-header row opens the same schedule screen, and no extras identify
                    // which row was tapped.
                    startActivity(new Intent(getApplicationContext(), ActivityInvestContent.class));
                }
            }
        });
    }

    @Override
    public void initComponent() {
        imageView = (ImageView) findViewById(R.id.invest_info_img);
        setTopBar(R.string.invest_clear, R.drawable.ic_arrow_back);
        mListview = (ListView) findViewById(R.id.invest_info_listview);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initData() {
        myAdapter = new MyAdapter(this);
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

    private View headerView() {
        mHeaderview = View.inflate(this, R.layout.invest_test, null);
        return mHeaderview;
    }

    /**
     * Adapter with no backing list: item and id are the position itself, and row content comes
     * from the header labels or the two fill methods.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public MyAdapter(Context mContext) {
            this.context = mContext;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mCurrent;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old text, background and status colour, so each branch
            // below must reset what it depends on.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.invest_clear_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.position = position;
                viewHolder.investName = (TextView) convertView.findViewById(R.id.invest_test_tv_name);
                viewHolder.investInterest = (TextView) convertView.findViewById(R.id.invest_test_tv_interest);
                viewHolder.investMoney = (TextView) convertView.findViewById(R.id.invest_test_tv_money);
                viewHolder.investNextday = (TextView) convertView.findViewById(R.id.invest_test_tv_nextday);
                viewHolder.investProfit = (TextView) convertView.findViewById(R.id.invest_test_tv_profit);
                viewHolder.investRecycle = (TextView) convertView.findViewById(R.id.invest_test_tv_recycle);
                viewHolder.investStatus = (TextView) convertView.findViewById(R.id.invest_test_tv_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Titles row: the status text is forced grey because a recycled view may still carry
            // red from an investment row.
            if (position == 0) {
                viewHolder.investMoney.setText("投资金额（元）");
                viewHolder.investStatus.setText("状态");
                viewHolder.investInterest.setText("待收本息（元）");
                viewHolder.investRecycle.setText("剩余期数");
                viewHolder.investName.setText("投资项目名称");
                viewHolder.investProfit.setText("预期投资收益率");
                viewHolder.investNextday.setText("下个还款日");
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.investStatus.setTextColor(Color.GRAY);
            } else {
                // Every non-header row first gets the six-of-six values with status "还款中"; the
                // branches below then adjust the row by parity.
                viewholderData();
                if (viewHolder.investStatus.getText().equals("状态")) {
                    viewHolder.investStatus.setTextColor(Color.GRAY);
                    convertView.setBackgroundColor(Color.WHITE);
                } else if (position % 2 == 0) {
                    data();
                    viewHolder.investStatus.setText("还款中");
                    convertView.setBackgroundResource(R.drawable.trade_cg);
                    viewHolder.investStatus.setTextColor(Color.RED);
                } else {
                    // Odd rows, which here means only row 1, keep viewholderData's values. Its
                    // status was just set to "还款中", so it gets the tradelog_cg background and red
                    // status.
                    if (viewHolder.investStatus.getText().equals("还款中")) {
                        convertView.setBackgroundResource(R.drawable.tradelog_cg);
                        viewHolder.investStatus.setTextColor(Color.RED);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Values for row 2. The amount carries a trailing newline, and the status text matches what
     * getView sets again right after the call.
     */
    private void data() {
        viewHolder.investMoney.setText("50000" + "\n");
        viewHolder.investStatus.setText("还款中");
        viewHolder.investInterest.setText("84920.31");
        viewHolder.investRecycle.setText("5/6");
        viewHolder.investName.setText("e贷稳健融资项目【LZ20150034】");
        viewHolder.investProfit.setText("7.20%");
        viewHolder.investNextday.setText("2015-04-15");
    }

    /**
     * Values for row 1, written into every non-header row before getView's parity check decides
     * whether data() replaces them.
     */
    private void viewholderData(){
        viewHolder.investStatus.setText("还款中");
        viewHolder.investMoney.setText("50000");
        viewHolder.investInterest.setText("34036.81");
        viewHolder.investRecycle.setText("6/6");
        viewHolder.investName.setText("e贷稳健融资项目【LZ20150034】");
        viewHolder.investProfit.setText("6.20%");
        viewHolder.investNextday.setText("2015-05-15");
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private int position = -1;
        private TextView investName = null;
        private TextView investProfit = null;
        private TextView investInterest = null;
        private TextView investRecycle = null;
        private TextView investNextday = null;
        private TextView investMoney = null;
        private TextView investStatus = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the app-wide manager stops tracking this
        // screen.
        AppManager.getAppManager().finishActivity(ActivityInvestInfo.this);
    }
}

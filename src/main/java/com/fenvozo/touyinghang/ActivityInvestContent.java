/*
 * Shows a fixed seven-row repayment schedule for one investment in a ListView, with a dismissible
 * hint image laid over it. Row 0 holds column titles, and rows 1 to 6 are filled from hard-coded
 * text and three string arrays. The inner adapter and viewholderData share the activity-level
 * viewHolder field. getView points it at the current row's holder, then viewholderData writes
 * through it, so the two must run in that order on the UI thread. On each resume, a private
 * preference flag decides whether the hint is shown.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityInvestContent extends BaseActivity {

    private ListView mListview;
    /**
     * Row count returned by the adapter: one header row plus six schedule rows. This is also why
     * each string array read in viewholderData needs at least six entries.
     */
    private int mCurrent = 7;
    private MyAdapter myAdapter;
    /**
     * Holder of the row currently being bound. getView reassigns it before every call to
     * viewholderData, so it only points at the right row during a getView call.
     */
    private ViewHolder viewHolder;
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();
    private List<String> list4 = new ArrayList<>();
    private ImageView imageView;
    /**
     * Reloaded from preferences by existGesture on each resume; true means the hint has not been
     * shown yet.
     */
    private boolean handGesture = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invest_content);
        AppManager.getAppManager().addActivity(ActivityInvestContent.this);
        super.onCreate(savedInstanceState);
        initComponent();
        initData();
        // myAdapter is created in initData, so this must come after that call or the list would
        // receive null.
        mListview.setAdapter(myAdapter);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.invest_content, R.drawable.ic_arrow_back);
        mListview = (ListView) findViewById(R.id.invest_content_listview);
        imageView = (ImageView) findViewById(R.id.content_img);
    }

    @Override
    public void initData() {
        myAdapter = new MyAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run first so that handGesture reflects the stored flag rather than the field's
        // initial true.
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
            // Clears the flag as soon as the hint is displayed, not when it is tapped. Leaving the
            // screen without tapping still hides the hint next time.
            checkGesture();
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void checkGesture() {
        // The file and key are both "gesturecontent", separate from the "gesture" entry used by
        // the investment list screen, so each screen tracks its own hint.
        SharedPreferences preferences = getSharedPreferences("gesturecontent", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("gesturecontent", false);
        editor.apply();
    }

    private void existGesture() {
        SharedPreferences preferences = getSharedPreferences("gesturecontent", MODE_PRIVATE);
        // Defaults to true when nothing is stored, so the first visit shows the hint.
        handGesture = preferences.getBoolean("gesturecontent", true);
    }

    /**
     * Adapter with no backing list: item and id are just the position, and the row content comes
     * from the header labels or from viewholderData.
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
            // A row is inflated and its six text views cached in the tag only when no recycled
            // view is offered. A recycled view keeps its holder and old text, so every branch
            // below must set all six fields.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.invest_content_listitem, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.position = position;
                viewHolder.investFirst = (TextView) convertView.findViewById(R.id.invest_test_tv_name);
                viewHolder.investSecond = (TextView) convertView.findViewById(R.id.invest_test_tv_interest);
                viewHolder.investThird = (TextView) convertView.findViewById(R.id.invest_test_tv_money);
                viewHolder.investFourth = (TextView) convertView.findViewById(R.id.invest_test_tv_profit);
                viewHolder.investFifth = (TextView) convertView.findViewById(R.id.invest_test_tv_recycle);
                viewHolder.investSixth = (TextView) convertView.findViewById(R.id.invest_test_tv_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row 0 always shows the column titles on a white background, replacing any schedule
            // text a recycled view still carries.
            if (position == 0) {
                viewHolder.investFirst.setText("期数");
                viewHolder.investSecond.setText("收款日");
                viewHolder.investThird.setText("应收本息（元）");
                viewHolder.investFourth.setText("应还本金（元）");
                viewHolder.investFifth.setText("应收利息（元）");
                viewHolder.investSixth.setText("剩余本金（元）");
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                // Relies on viewHolder having just been set above for this same convertView.
                viewholderData(position);
                if (viewHolder.investFirst.getText().equals("期数")) {
                    convertView.setBackgroundColor(Color.WHITE);
                } else if (position % 2 == 0) {
                    convertView.setBackgroundColor(Color.WHITE);
                } else if ((position % 2) != 0) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.invest_info));
                }
            }
            return convertView;
        }
    }

    /**
     * Fills the current viewHolder for schedule row position 1 to 6. The due date is built by
     * concatenation: position 1 gives "2015-0" + 4 + "-15" = "2015-04-15". The last three columns
     * read element position - 1 of test1, test2 and test3, so row 1 uses index 0. Position 0 must
     * never reach here, or the index would be -1.
     */
    private void viewholderData(int position){
        viewHolder.investFirst.setText("" + position);
        viewHolder.investSecond.setText("2015-" + 0 + (position + 3) + "-15");
        viewHolder.investThird.setText("8509.21");
        viewHolder.investFourth.setText("" + getResources().getStringArray(R.array.test1)[position - 1]);
        viewHolder.investFifth.setText("" + getResources().getStringArray(R.array.test2)[position - 1]);
        viewHolder.investSixth.setText("" + getResources().getStringArray(R.array.test3)[position - 1]);
    }

    private void data(int position){
        viewHolder.investFirst.setText("" + position);
        viewHolder.investSecond.setText("2015-" + 0 + position + "-15");
        viewHolder.investThird.setText("8509.21");
        viewHolder.investFourth.setText("8,258.47");
        viewHolder.investFifth.setText("133.00423");
        viewHolder.investSixth.setText("18270,05340");
    }

    /**
     * The top bar's back arrow closes this screen; every item, handled or not, is still passed to
     * the superclass.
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

    private class ViewHolder {
        private CheckBox checkBox;
        private int position = -1;
        private TextView investFirst = null;
        private TextView investSecond = null;
        private TextView investThird = null;
        private TextView investFourth = null;
        private TextView investFifth = null;
        private TextView investSixth = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the app-wide manager stops tracking this
        // screen.
        AppManager.getAppManager().finishActivity(ActivityInvestContent.this);
    }
}

/*
 * Lists the user's repayment records page by page in a RecyclerView, with pull-to-refresh and
 * loading when scrolled to the end. Each load starts a QueryRepayRecordTask in parallel, and its
 * result arrives as a QueryRepayRecordEvent in onEvent through EventBus while the screen is
 * started. The page field links the two sides: page 1 means a result replaces the list and total,
 * and any higher page means it is appended. The adapter is created only when the first successful
 * result arrives, and pull-to-refresh is enabled at that same moment.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.fenvozo.touyinghang.adapter.MyInvestAdapter;
import com.fenvozo.touyinghang.entity.RepayRecord;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.invest.QueryRepayRecordResBody;
import com.fenvozo.touyinghang.event.QueryRepayRecordEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.invest.QueryRepayRecordTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivityMyInvest extends BaseActivity implements PullRefreshLayout.OnRefreshListener {

    private TyhApplication application;
    private TextView investFirst;
    private TextView investSecond;
    private TextView investThird;
    private TextView investFourth;
    private TextView investFifth;
    private ArrayList<RepayRecord> repayRecords;

    private LinearLayoutManager mLayoutManager;
    private QueryRepayRecordTask queryTask;
    private RecyclerView mRecyclerView;
    private PullRefreshLayout mRefreshLayout;
    /**
     * Adapter position of the last visible item, refreshed on every scroll and checked when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page whose result is expected next. The first load and refresh set it to 1, and each
     * end-of-list load increments it.
     */
    private int page = 0;
    private String userId;
    private MyInvestAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_my_listitem);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // queryTask is kept between starts, so returning to this screen does not reload unless the
        // last task was cancelled or no result has arrived yet (one posted while stopped is lost).
        if (queryTask == null || queryTask.isCancelled() || myAdapter == null) {
            queryTask = new QueryRepayRecordTask(userId, this);
            // Only this first load sets the flag; refresh and paging tasks are created without it.
            queryTask.setFirstLoadFlag(true);
            AsyncTaskCompat.executeParallel(queryTask);
            // onEvent reads page when the result arrives, and it must be 1 then so the result
            // replaces any existing list.
            page = 1;
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Balances the register call in onStart; each register must be paired with an unregister
        // before the activity goes away.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.invest_clear, R.drawable.ic_arrow_back);
        mRefreshLayout = (PullRefreshLayout) findViewById(R.id.repay_refresh_layout);
        mRefreshLayout.setRefreshStyle(3);

        investFirst = (TextView) findViewById(R.id.invest_test_tv_total);
        investSecond = (TextView) findViewById(R.id.invest_test_tv_interest);
        investThird = (TextView) findViewById(R.id.invest_test_tv_name);
        investFourth = (TextView) findViewById(R.id.invest_test_tv_date);
        investFifth = (TextView) findViewById(R.id.invest_test_tv_status);

        // Null when nothing is stored under "user_id"; the value is passed unchanged to every
        // task.
        userId = getSharedPreferences("user_id", MODE_PRIVATE).getString("user_id", null);

        application = (TyhApplication) getApplication();

        mRecyclerView = (RecyclerView) findViewById(R.id.repay_list);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Before the first successful result there is no adapter, so paging cannot start.
                if (myAdapter == null) {
                    return;
                }
                // Load the next page once scrolling stops on the last item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == myAdapter.getItemCount()) {
                    page ++;
                    queryTask = new QueryRepayRecordTask(userId, ActivityMyInvest.this);
                    queryTask.setPageIndex(page);
                    AsyncTaskCompat.executeParallel(queryTask);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracked here because onScrollStateChanged receives only the new state, not item
                // positions.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        // Tells the RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not force it to re-measure.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        investFirst.setText("投资金额(元)");
        investFirst.setTextSize(16);
        investSecond.setText("投资收益(元)");
        investSecond.setTextSize(16);
        investThird.setText("期数");
        investThird.setTextSize(16);
        investFourth.setText("到期日");
        investFourth.setTextSize(16);
        investFifth.setText("状态");
        investFifth.setTextSize(16);
        // Both headings have four characters before "(元)", so the range from 4 to the text length
        // covers exactly that unit suffix.
        TextViewUtil.setTextSize(4, investFirst.getText().length(), investFirst, 0.6f);
        TextViewUtil.setTextSize(4, investSecond.getText().length(), investSecond, 0.6f);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEvent(QueryRepayRecordEvent event) {
        // Posted to the layout's message queue, so the spinner stops for every result, including
        // failures and empty results.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        if (event.getResponseEntity() != null) {
            ResponseEntity<QueryRepayRecordResBody> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.REPAY_QUERY_SUCCESS:
                    Integer total = responseEntity.getBody().getTotal();
                    repayRecords = responseEntity.getBody().getRepayRecords();
                    // On the first success the adapter is built and pull-to-refresh is enabled
                    // only now, so a refresh cannot fire before a list exists.
                    if (myAdapter == null) {
                        myAdapter = new MyInvestAdapter(this, repayRecords);
                        myAdapter.setTotal(total);
                        mRefreshLayout.setOnRefreshListener(this);
                        mRecyclerView.setAdapter(myAdapter);
                    } else {
                        // A page-1 result from the first load or a refresh replaces the records
                        // and updates the total.
                        if (page == 1) {
                            myAdapter.setRepayRecords(repayRecords);
                            myAdapter.setTotal(total);
                        } else {
                            // A later page is appended; the total from that response is not
                            // applied.
                            myAdapter.addRepayRecords(repayRecords);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                // No records: only a toast is shown, and any list already displayed stays as it
                // is.
                case ServiceCode.REPAY_QUERY_NOT_EXISTS:
                    StringUtils.toastText("暂无投资明细", this, Toast.LENGTH_SHORT);
                    break;

                // Other result codes change nothing beyond stopping the spinner.
                default:
                    break;
            }
        } else {
            // A null response entity is treated as a network failure.
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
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

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Starts a fresh page-1 query without the first-load flag and shows the spinner until onEvent
     * hides it. Resetting page to 1 makes the result replace the list rather than extend it.
     */
    private void refresh() {
        queryTask = new QueryRepayRecordTask(userId, this);
        AsyncTaskCompat.executeParallel(queryTask);
        page = 1;
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the app-wide manager stops tracking this
        // screen.
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Lists the user's investment orders in a RecyclerView, with pull-to-refresh and a further page
 * loaded when the list is scrolled to its end. Each QueryOrderTask posts a QueryOrderEvent through
 * EventBus, and onEvent then either builds the adapter, replaces its list for page 1 or appends a
 * later page. onStart registers and starts the first query, while onStop unregisters and cancels a
 * query that is still running. page, total and lastVisibleItem are shared between the scroll
 * listener and onEvent and decide whether another page is requested.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.fenvozo.touyinghang.adapter.TradeLogAdapter;
import com.fenvozo.touyinghang.entity.InvestOrder;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.invest.QueryOrderResBody;
import com.fenvozo.touyinghang.event.QueryOrderEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.invest.QueryOrderTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 交易记录
 */
public class TradeLogActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {

    private PullRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Holds only the most recent page received, not the whole list.
     */
    private ArrayList<InvestOrder> orders;
    /**
     * The single current query. The scroll listener, refresh and onStart all replace it, and its
     * status gates paging.
     */
    private QueryOrderTask orderTask;
    private String user_id;
    private TextView tradeTitleFirst;
    private TradeLogAdapter adapter;

    /**
     * Updated on every scroll, then read when scrolling stops to see whether the end was reached.
     */
    private int lastVisibleItem;
    /**
     * 1-based page index. It is reset to 1 by onStart and refresh, and increased by one for each
     * further page, or lowered again when that page fails.
     */
    private int page = 0;
    /**
     * Total record count from the last successful response. The scroll listener compares it with
     * the adapter's item count.
     */
    private Integer total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_log);
        AppManager.getAppManager().addActivity(this);

        setTopBar(R.string.trade_log, R.drawable.ic_arrow_back);

        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        mRefreshLayout = (PullRefreshLayout) findViewById(R.id.trade_refresh_layout);
        tradeTitleFirst = (TextView) findViewById(R.id.trade_title_1);
        mRefreshLayout.setRefreshStyle(3);

        mRecyclerView = (RecyclerView) findViewById(R.id.trade_items_rv);

        SharedPreferences sp = getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // A null default is passed on to every QueryOrderTask if no id was stored.
        user_id = sp.getString("user_id", null);


        TextViewUtil.setTextSize(4, tradeTitleFirst.getText().length(), tradeTitleFirst, 0.8f);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到最后一项并停止时加载下一页：上一页已加载完且还有未加载的记录时
                if (null != adapter && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 == adapter.getItemCount())
                        && orderTask.getStatus() == AsyncTask.Status.FINISHED && adapter.getItemCount() - 1 < total) {
                    page++;
                    orderTask = new QueryOrderTask(user_id, TradeLogActivity.this);
                    orderTask.setPageIndex(page);
                    // Runs on the parallel executor, so this query is not queued behind other
                    // AsyncTasks.
                    AsyncTaskCompat.executeParallel(orderTask);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        // The layout manager is set before any scroll can happen, since onScrolled reads it.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initData() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Turns the refresh indicator off through post, whatever the outcome.
     */
    public void onEvent(QueryOrderEvent event) {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        // A later page that failed is asked for again next time.
        if (page > 1 && (event.getResponseEntity() == null || !ServiceCode.ORDER_QUERY_SUCCESS.equals(event.getResponseEntity().getResultCode()))) {
            // For example, if page 3 fails, page drops to 2, so the next scroll to the end asks
            // for page 3 again. Page 1 is never lowered.
            page--;
        }
        if (event.getResponseEntity() != null) {

            final ResponseEntity<QueryOrderResBody> response = event.getResponseEntity();
            String resultCode = response.getResultCode();
            switch (resultCode) {
                case ServiceCode.ORDER_QUERY_SUCCESS:
                    orders = response.getBody().getOrders();
                    total = response.getBody().getTotal();

                    // The first success creates the adapter and sets the refresh listener again
                    // through initData.
                    if (adapter == null) {
                        adapter = new TradeLogAdapter(this, orders);
                        adapter.setTotal(total);
                        initData();
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        // Page 1, from onStart or a refresh, replaces the list and total. Later
                        // pages are appended and keep the earlier total.
                        if (page == 1) {
                            adapter.setOrders(orders);
                            adapter.setTotal(total);
                        } else
                            adapter.addOrders(orders);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ServiceCode.ORDER_QUERY_NOT_EXISTS:

                    // No orders: the server's message is shown as a toast.
                    Toast.makeText(this, response.getResultMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // Other result codes leave the list as it is, with no message.
                default:
                    break;

            }

        } else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        // Only a first start, or one after onStop cancelled a running query, reloads from page 1.
        // A finished query is not repeated when the screen is shown again.
        if (orderTask == null || orderTask.isCancelled()) {
            orderTask = new QueryOrderTask(user_id, this);
            // Only this start-up query sets the first-load flag. Pull-to-refresh and paging tasks
            // leave it unset.
            orderTask.setFirstLoadFlag(true);
            AsyncTaskCompat.executeParallel(orderTask);
            page = 1;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // The indicator is cleared here because, once unregistered, this activity no longer
        // receives the event that would clear it.
        if (orderTask != null && orderTask.getStatus() == AsyncTask.Status.RUNNING) {
            orderTask.cancel(true);
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // A later page still loading would otherwise land on the refreshed list.
        orderTask.cancel(true);
        orderTask = new QueryOrderTask(user_id, this);
        AsyncTaskCompat.executeParallel(orderTask);
        // page is reset so the reply replaces the list instead of being appended.
        page = 1;
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not finish this screen. It opens MainActivity with index 3 and consumes
            // the key.
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("index",3);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}

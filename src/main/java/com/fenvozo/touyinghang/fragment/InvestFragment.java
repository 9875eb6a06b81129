/*
 * Shows a paged list of projects in a RecyclerView inside a pull-to-refresh layout. Each load runs
 * in a LoadInvestDataTask on the parallel executor, and its result comes back as an
 * InvestDataCallbackEvent. The fragment is registered for events only between onStart and onStop,
 * so results that arrive outside that window are not received. The page field decides what a
 * result does: page 1 replaces the adapter's list and total, while any higher page appends.
 * Starting and pull-to-refresh reset page to 1, and stopping an idle scroll on the last row
 * requests the next page.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.widget.PullRefreshLayout;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.adapter.InvestAdpater;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ProjectListResBody;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.InvestDataCallbackEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.project.LoadInvestDataTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 理财列表
 */
public class InvestFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {
    private PullRefreshLayout mRefreshLayout;
    private View mRootView;
    private RecyclerView mRecyclerView; // 数据列表
    private InvestAdpater adapter;
    /**
     * This is the page of the latest request. It is 0 until onStart or onRefresh sets it to 1, and
     * onEvent reads it to choose between replacing and appending.
     */
    private int page = 0;
    private LinearLayoutManager mLayoutManager;
    /**
     * The position of the last visible row, updated on every scroll so the idle check can tell
     * whether the end of the list is showing.
     */
    private int lastVisibleItem;
    /**
     * A finished task is neither null nor cancelled, so returning to the fragment after a
     * completed load starts no new request in onStart.
     */
    private LoadInvestDataTask mTask;
    Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // The root view is inflated once. On later calls it is removed from its old parent so the
        // new container can add it again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_invest, container, false);
            initComponent();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the task starts means the fragment is already subscribed when the
        // result is posted.
        EventBus.getDefault().register(this);
        if (mTask == null || mTask.isCancelled()) {
            mTask = new LoadInvestDataTask(mContext);
            AsyncTaskCompat.executeParallel(mTask);
            page = 1;
            // setRefreshing is posted to the view's queue rather than called directly, so the
            // spinner is switched on from the UI thread after the current pass.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 解除事件注册
        EventBus.getDefault().unregister(this);
        // 取消需要取消的任务
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(InvestDataCallbackEvent event) {
        // The spinner is turned off for every result, successful or not.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        ResponseEntity<ProjectListResBody> responseEntity = event.getProjectResponseEntity();
        // A null entity, or a result code other than PROJECT_LIST_SUCCESS, leaves the list
        // unchanged.
        if (responseEntity != null && ServiceCode.PROJECT_LIST_SUCCESS.equals(responseEntity.getResultCode())) {
            ArrayList<Project> projects = responseEntity.getBody().getProjects();
            Integer total = responseEntity.getBody().getTotal();
            // 第一次加载时创建adapter，之后第1页替换列表，其余页追加
            if (adapter == null) {
                adapter = new InvestAdpater(projects, mContext);
                adapter.setTotal(total);
                mRecyclerView.setAdapter(adapter);
            } else {
                // For example, after pages 1 and 2 the list holds both pages. A pull-to-refresh
                // sets page to 1, so the next result replaces them and updates total. A page 3
                // result would instead append and keep the old total.
                if (page == 1) {
                    adapter.setProjects(projects);
                    adapter.setTotal(total);
                } else {
                    adapter.addProjects(projects);
                }
                // The first-time branch needs no notify call, because setAdapter already makes the
                // RecyclerView read the new data.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts a new task without cancelling the previous one, and page goes back to 1
        // so the result replaces the whole list.
        mTask = new LoadInvestDataTask(mContext);
        AsyncTaskCompat.executeParallel(mTask);
        page = 1;
    }

    private void initComponent() {
        mRefreshLayout = (PullRefreshLayout) mRootView.findViewById(R.id.invest_refresh_layout);
        mRefreshLayout.setRefreshStyle(3);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.invest_list);

        // 滑到底部后加载下一页
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires only when scrolling stops with the adapter's last item visible. For
                // example, with 10 items, lastVisibleItem 9 gives 9 + 1 == 10, so page goes from 1
                // to 2 and the new task is given index 2.
                if (adapter != null && (newState == RecyclerView.SCROLL_STATE_IDLE)
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // The pre-increment raises page, and assigning the result back leaves page
                    // exactly one higher.
                    page = ++page;
                    mTask = new LoadInvestDataTask(mContext);
                    mTask.setPageIndex(page);
                    AsyncTaskCompat.executeParallel(mTask);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mLayoutManager is assigned below, after this listener is set, but before the
                // RecyclerView can scroll.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        // This tells the RecyclerView that content changes do not change its own size, so adapter
        // updates need not trigger a full relayout of the view.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}

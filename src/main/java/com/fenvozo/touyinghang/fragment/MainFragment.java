/*
 * Shows the home screen as a pull-to-refresh list whose data is loaded in the background by a
 * LoadMainDataTask and delivered back through EventBus. onStart registers for events and starts a
 * load if no task exists or the last one was cancelled. onStop unregisters and cancels a load that
 * is still running, and the pull gesture starts a fresh load. When a MainDataCallbackEvent
 * arrives, the ad, project and news bodies go into a new MainListAdapter or into the existing one.
 * A QueryActivityEvent stores the returned draw activity on the application object and opens a
 * draw screen chosen by the activity's type string.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.fenvozo.touyinghang.HikeOutActivity;
import com.fenvozo.touyinghang.LuckyDrawActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.adapter.MainListAdapter;
import com.fenvozo.touyinghang.entity.AdColumn;
import com.fenvozo.touyinghang.entity.AdColumnResBody;
import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.entity.NewsRecResBody;
import com.fenvozo.touyinghang.entity.Project;
import com.fenvozo.touyinghang.entity.ProjectRecResBody;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivity;
import com.fenvozo.touyinghang.entity.response.prize.DrawActivityResBody;
import com.fenvozo.touyinghang.event.MainDataCallbackEvent;
import com.fenvozo.touyinghang.event.QueryActivityEvent;
import com.fenvozo.touyinghang.event.ViewPagerFinishLoadEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.LoadMainDataTask;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 首页
 */
public class MainFragment extends Fragment {
    public static final String TAG = "ManiFragment";
    private static final int LIST_ITEM_SIZE = 6;
    private PullRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Set to the hosting activity on every onCreateView call; used to build the layout manager,
     * the adapter and each load task.
     */
    private Context mContext;
    private MainListAdapter mListAdapter;
    /**
     * Holds the load task started most recently. Because onStart reloads only when this is null or
     * cancelled, a task that finished normally is not repeated when the fragment becomes visible
     * again, and fresh data then comes only from the pull gesture.
     */
    private LoadMainDataTask mTask;
    private TyhApplication application;
    /**
     * Cached root view, kept across view re-creation so the list, its adapter and the refresh
     * layout survive when the fragment's view is torn down and rebuilt.
     */
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用Action Bar 中的op
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // The first call inflates and wires up the views. Later calls reuse the cached root, first
        // detaching it from its old parent, because a view that still has a parent cannot be
        // returned for a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main, container, false);
            initComponent();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Called by EventBus after the main data load, while registered between onStart and onStop. It
     * always stops the spinner, but the list is only updated when the ad column result code equals
     * ADCOLUMN_SUCCESS; any other code leaves the list as it was.
     */
    public void onEvent(MainDataCallbackEvent event) {
        // post runs the spinner change on the UI thread, whichever thread EventBus used to deliver
        // the event.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        initData();
        ResponseEntity<ProjectRecResBody> projectRecResponseEntity = event.getProjectRecResBodyResponseEntity();
        ResponseEntity<AdColumnResBody> adColumnResponseEntity = event.getAdColumnResBodyResponseEntity();
        ResponseEntity<NewsRecResBody> newsRecResponseEntity = event.getNewsRecResBodyResponseEntity();

        if (adColumnResponseEntity != null && ServiceCode.ADCOLUMN_SUCCESS.equals(adColumnResponseEntity.getResultCode())) {
            AdColumnResBody adColumnResBody = adColumnResponseEntity.getBody();
            ProjectRecResBody projectRecResBody = projectRecResponseEntity.getBody();
            NewsRecResBody newsRecResBody = newsRecResponseEntity.getBody();

            ArrayList<AdColumn> adColumns = adColumnResBody.getAds();
            Project projectRec = projectRecResBody.getProject();
            ArrayList<Article> newsRecList = newsRecResBody.getArticles();

            // The first successful result creates the adapter and attaches it to the list. Later
            // results replace the three data sets in the same adapter and redraw the rows with
            // notifyDataSetChanged.
            if (mListAdapter == null) {
                mListAdapter = new MainListAdapter(newsRecList, projectRec, adColumns, mContext);
                mRecyclerView.setAdapter(mListAdapter);
            } else {
                mListAdapter.setAdColumns(adColumns);
                mListAdapter.setNewsRecList(newsRecList);
                mListAdapter.setProjectRec(projectRec);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEvent(ViewPagerFinishLoadEvent event) {

    }

    /**
     * 处理 客户是否可以进入抽奖活动返回结果
     *
     * @param event
     */
    public void onEvent(QueryActivityEvent event) {
        // A null response or a null result code shows the network-error toast. SYSTEM_ERROR shows
        // the system-error toast, and any code other than QUERY_ACTIVITY_SUCCESS is ignored.
        ResponseEntity<DrawActivityResBody> responseEntity = event.getResponseEntity();
        if (event != null && responseEntity != null && responseEntity.getResultCode() != null) {
            switch (responseEntity.getResultCode()) {
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText("系统内部异常!", getActivity(), Toast.LENGTH_SHORT);
                    break;
                case ServiceCode.QUERY_ACTIVITY_SUCCESS:
                    // A success with no draw activity shows the maintenance toast and opens
                    // nothing. Otherwise the activity is saved on the application object before a
                    // screen is started. Two of the type strings open LuckyDrawActivity, the third
                    // opens HikeOutActivity with luck_flag 0, and an unrecognised type opens
                    // nothing.
                    drawActivity = responseEntity.getBody().getDrawActivity();
                    if (drawActivity == null) {
                        StringUtils.toastText("后台数据维护中......", getActivity(), Toast.LENGTH_SHORT);
                        return;
                    }
                    application.setDrawActivity(drawActivity);
                    String type = drawActivity.getType();
                    if ("活动抽奖".equals(type)) {
                        //活动抽奖
                        startActivity(new Intent(getActivity(), LuckyDrawActivity.class));

                    } else if ("幸运券活动".equals(type)) {
                        //幸运券活动
                        startActivity(new Intent(getActivity(), HikeOutActivity.class).putExtra("luck_flag", 0));
                    } else if ("日常抽奖".equals(type)) {
                        //日常抽奖 (活动抽奖方式)
                        startActivity(new Intent(getActivity(), LuckyDrawActivity.class));
                    }

                    break;
                default:
                    break;
            }
        } else {
            StringUtils.toastText("网络异常，请检查网络连接", getActivity(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 查询抽奖活动
     */
    private DrawActivity drawActivity;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the register and setting items from the options menu while this fragment shows
        // it; nothing is inflated here.
        if (menu != null) {
            menu.removeItem(R.id.action_register);
            menu.removeItem(R.id.action_setting);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens before the task starts, so a completion event cannot be posted
        // while this fragment is unregistered.
        EventBus.getDefault().register(this);
        if (mTask == null || mTask.isCancelled()) {
            mTask = new LoadMainDataTask(mContext);
            AsyncTaskCompat.executeParallel(mTask);
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner pager auto-scrolls only while the fragment is resumed. Both checks are needed
        // because the adapter does not exist until the first successful load.
        if (mListAdapter != null && mListAdapter.getAutoScrollViewPager() != null) {
            mListAdapter.getAutoScrollViewPager().startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListAdapter != null && mListAdapter.getAutoScrollViewPager() != null) {
            mListAdapter.getAutoScrollViewPager().stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Only a task that is still running is cancelled, and its spinner cleared. Since
        // unregistration comes first, a load that completes after this point is not delivered
        // here.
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

    /**
     * Runs once for each freshly inflated root view. It caches the application object and
     * configures the refresh layout and the list.
     */
    private void initComponent() {
        application = (TyhApplication) getActivity().getApplication();
        mRefreshLayout = (PullRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setRefreshStyle(3);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull replaces mTask with a new task and runs it on the parallel executor
                // rather than the default serial one.
                mTask = new LoadMainDataTask(mContext);
                AsyncTaskCompat.executeParallel(mTask);
            }
        });
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.main_list);
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size, so it can skip a relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Called at the start of every main-data event, before the list is updated; its body is empty.
     */
    private void initData() {

    }

}

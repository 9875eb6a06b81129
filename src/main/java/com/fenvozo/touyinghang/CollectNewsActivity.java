/*
 * Shows the user's collected articles in a paged RecyclerView with pull-to-refresh. Loading runs
 * in LoadMyArticleTask, and its result arrives as an ArticleCollectCallbackEvent on EventBus. The
 * activity is registered only between onStart and onStop, and onStop cancels a running task. The
 * page field tracks the last page requested: page 1 replaces the adapter's list, later pages are
 * appended, and scrolling to the last row asks for the next page while the server's total exceeds
 * the rows shown. An ArticleCollectCancelEvent reports an uncollect, and the article is then
 * removed from the adapter.
 */
package com.fenvozo.touyinghang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.fenvozo.touyinghang.adapter.ArticleAdapter;
import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.response.article.ArticleCollectResBody;
import com.fenvozo.touyinghang.event.ArticleCollectCallbackEvent;
import com.fenvozo.touyinghang.event.ArticleCollectCancelEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.article.LoadMyArticleTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CollectNewsActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener {

    private PullRefreshLayout     mRefreshLayout;
    private RecyclerView          mRecyclerView;
    /**
     * Last page requested. It is 0 before the first load, set to 1 on each fresh load, and stepped
     * back when a later page fails.
     */
    private int                   page                  = 0;
    private LoadMyArticleTask     mTask                 ;
    private ArticleAdapter        adapter               ;
    private LinearLayoutManager   mLayoutManager        ;
    private int                   lastVisibleItem       ;
    /**
     * Total collected articles from the last successful response, and null before one arrives. The
     * scroll check reads it only once the adapter exists, and both are set in the same response.
     */
    private Integer               total                 ;
    private String                userId;
    private final static String TAG = "CollectNewsActivity" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_news);
        AppManager.getAppManager().addActivity(this);
        // A saved user id is preferred. With none stored, the id comes from the application's
        // UserInfo.
        userId = getSharedPreferences("user_id",MODE_PRIVATE).getString("user_id",null);
        TyhApplication application = (TyhApplication) getApplication();
        if (userId == null){
            UserInfo   userInfo = application.getUserInfo();
            userId = userInfo.getUserId();
        }
        initComponent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        // A load starts only when no task exists or the last one was cancelled. Coming back after
        // a finished load does not reload, but coming back after onStop cancelled a running load
        // starts page 1 again.
        if (mTask == null || mTask.isCancelled()) {
            mTask = new LoadMyArticleTask(this);
            mTask.setUserId(userId);
            AsyncTaskCompat.executeParallel(mTask);
            page = 1;

        }
    }

    @Override
    protected void onStop() {
        // While stopped, no load or uncollect event reaches this activity.
        EventBus.getDefault().unregister(this);
        super.onStop();

        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);

            // The spinner is cleared here because the cancelled task's result will not be
            // delivered to this activity.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.my_articles, R.drawable.ic_arrow_back);
        mRefreshLayout = (PullRefreshLayout) findViewById(R.id.my_article_refresh_layout);
        mRefreshLayout.setRefreshStyle(3);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_article_items_rv);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滑到最后一项时加载下一页：上一页已加载完且还有未加载的文章时
                if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && mTask.getStatus() == AsyncTask.Status.FINISHED && adapter.getItemCount() - 1 < total) {
                    // Example: with total 25, 20 items and last visible index 19, 19 + 1 equals 20
                    // and 20 - 1 = 19 is below 25, so page 2 is requested. Requiring the previous
                    // task to be FINISHED stops a second request while one is in flight.
                    page++;
                    mTask = new LoadMyArticleTask(CollectNewsActivity.this);
                    mTask.setPageIndex(page);
                    mTask.setUserId(userId);
                    AsyncTaskCompat.executeParallel(mTask);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept current on every scroll so the idle check above can tell whether the last
                // item is showing.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        // Called only from the first successful response, so pulling to refresh does nothing until
        // the first page has arrived.
        mRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Runs for each finished load. setRefreshing goes through post so it runs on the view's UI
     * thread.
     */
    public void onEvent(final ArticleCollectCallbackEvent event) {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        ResponseEntity<ArticleCollectResBody> articleCollectResponseEntity = event.getResponseEntity();
        // Any other result code, or no response, leaves the list unchanged, and a failed later page
        // is asked for again next time.
        if (articleCollectResponseEntity == null || !ServiceCode.ARTICLE_MYCOLLECT_SUCCESS.equals(articleCollectResponseEntity.getResultCode())) {
            if (page > 1) page--;
            return;
        }

        ArticleCollectResBody articleCollectResBody = articleCollectResponseEntity.getBody();
        ArrayList<Article> articleCollects = articleCollectResBody.getArticles();
        total = articleCollectResponseEntity.getBody().getTotal();
        // The first successful response creates the adapter and turns on pull-to-refresh. Later
        // responses replace the list for page 1 and append for any other page.
        if (adapter == null) {
            adapter = new ArticleAdapter(true, this, articleCollects);
            adapter.setTotal(total);
            mRecyclerView.setAdapter(adapter);
            initData();

        } else {
            if (page == 1) {
                adapter.setArticles(articleCollects);
                adapter.setTotal(total);

            } else {
                adapter.addArticles(articleCollects);
            }
            adapter.notifyDataSetChanged();

        }
    }

    public void onEvent(ArticleCollectCancelEvent event){
        ResponseEntity responseEntity = event.getResponseEntity();
        // A null response or any code other than the success code changes nothing and shows no
        // toast.
        if(responseEntity == null || !ServiceCode.ARTICLE_DECOLLECT_ARTICLE_SUCCESS.equals(responseEntity.getResultCode())){
            return ;
        }

        Toast.makeText(this,"取消收藏成功.",Toast.LENGTH_SHORT).show();
        // 移除收藏的文章.
        adapter.cancelArticle();

    }


    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // A page still loading would land on the refreshed list.
        mTask.cancel(true);
        mTask = new LoadMyArticleTask(this);
        mTask.setUserId(userId);
        AsyncTaskCompat.executeParallel(mTask);
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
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

            default:
                break;
        }
        // Home closes the screen, and the superclass still receives every item.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

}

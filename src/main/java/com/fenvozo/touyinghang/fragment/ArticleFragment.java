/*
 * Shows a paged article list with one featured "hot" article above it. Data is loaded by
 * LoadArticleDataTask, and the results come back as EventBus events while the fragment is started.
 * onStart starts the first load, pull-to-refresh reloads from page 1, and scrolling to the bottom
 * asks for the next page. The data callback builds the adapter the first time, replaces its
 * contents for page 1 and appends for later pages. Collect and uncollect events show a toast and
 * update the adapter's collect state.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.lidroid.xutils.BitmapUtils;
import com.fenvozo.touyinghang.ArticleDetailActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.adapter.ArticleAdapter;
import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.article.ArticleHotResBody;
import com.fenvozo.touyinghang.entity.response.article.ArticleQueryResBody;
import com.fenvozo.touyinghang.event.ArticleCollectAddEvent;
import com.fenvozo.touyinghang.event.ArticleCollectCancelEvent;
import com.fenvozo.touyinghang.event.ArticleDataCallbackEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.article.LoadArticleDataTask;
import com.fenvozo.touyinghang.view.AlwaysMarqueeTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ArticleFragment extends Fragment implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {
    private PullRefreshLayout mRefreshLayout;
    private View mRootView;
    private ImageView hotImage;
    private AlwaysMarqueeTextView hotNewsTitle;
    /**
     * Id of the featured article, set on each successful load that includes hot data and sent as
     * the "article_id" extra when the hot image or title is clicked; null until such a load
     * arrives.
     */
    private String hotArticleId;
    private RecyclerView mRecyclerView; // 数据列表
    private ArticleAdapter adapter;
    private ArrayList<Article> articles;
    public static boolean refresh = false;   // 是否刷新标志
    /**
     * Last requested page: 0 before onStart, 1 after the first load or a refresh, raised by the
     * scroll listener and lowered when a later page fails, so it always names the page the next
     * append belongs to.
     */
    private int page = 0;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written in onScrolled and read when scrolling stops, to decide whether the bottom of the
     * list is reached.
     */
    private int lastVisibleItem;
    /**
     * Most recent load task; it is replaced on every load, and its status decides whether another
     * page may start.
     */
    private LoadArticleDataTask mTask;
    /**
     * Article count reported by the server for the whole list; null until the first successful
     * load and updated only on page-1 results.
     */
    private Integer total;
    Runnable mTabSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.removeItem(R.id.action_register);
            menu.removeItem(R.id.action_setting);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; when it is reused it must be detached
        // from its old parent, since a view already attached to a parent cannot be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_news, container, false);
            initComponent();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        return mRootView;
    }

    Context mContext;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here so that it is available when onStart builds the first task, because
        // onActivityCreated runs before onStart.
        mContext = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration must happen before a task can finish, or its result event would be missed;
        // onStop undoes it.
        EventBus.getDefault().register(this);
        // A new load starts only when there is no task yet or the last one was cancelled, which
        // onStop does to a running task; a finished task is not rerun on return, so the adapter
        // keeps its list.
        if (mTask == null || mTask.isCancelled()) {

            mTask = new LoadArticleDataTask(mContext);
            mTask.setShowDialogFlag(true);
            AsyncTaskCompat.executeParallel(mTask);

            // Page 1 makes the callback replace the adapter's contents rather than append to them.
            page = 1;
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
    public void onEvent(ArticleDataCallbackEvent event) {
        // The refresh indicator is cleared on every callback, whether the load succeeded or not.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        ResponseEntity<ArticleQueryResBody> articleQueryResponseEntity = event.getArticleQueryResBodyResponseEntity();
        ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity = event.getArticleHotResBodyResponseEntity();
        if (articleQueryResponseEntity != null && ServiceCode.ARTICLE_QUERY_SUCCESS.equals(articleQueryResponseEntity.getResultCode())) {
            ArticleQueryResBody articleQueryResBody = articleQueryResponseEntity.getBody();
            ArrayList<Article> articles = articleQueryResBody.getArticles();
            total = articleQueryResponseEntity.getBody().getTotal();

            // 热门资讯没取到时只显示列表
            if (articleHotResBodyResponseEntity != null && articleHotResBodyResponseEntity.getBody() != null) {
                ArticleHotResBody articleHotResBody = articleHotResBodyResponseEntity.getBody();
                Article articleHot = articleHotResBody.getArticle();
                // The title may carry HTML markup; Html.fromHtml followed by toString keeps only
                // the plain text for the marquee view.
                hotNewsTitle.setText(Html.fromHtml(articleHot.getTitle()).toString());
                hotArticleId = articleHot.getId();
                BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                if (articleHot.getImage() != null)
                    bitmapUtils.display(hotImage, articleHot.getImage());
                else
                    hotImage.setImageResource(R.drawable.new19);
            }
            // 如果adapter == null根据返回的数据给其赋值，并将其初始化，否则就是新添加数据，不需要重新添加
            if (adapter == null) {
                adapter = new ArticleAdapter(false, mContext, articles);
                adapter.setTotal(total);
                initData();
                mRecyclerView.setAdapter(adapter);
            } else {
                // A page-1 result replaces the list and total; a later page only appends, leaving
                // total as it was.
                if (page == 1) {
                    adapter.setArticles(articles);
                    adapter.setTotal(total);
                } else {
                    adapter.addArticles(articles);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (page > 1) {
            page--; // 下次再取这一页
        }
    }

    /**
     * Shows a toast for each known result code and calls adapter.addCollect only on success; a
     * null response entity is treated as a network failure.
     */
    @SuppressWarnings("unused")
    public void onEvent(ArticleCollectAddEvent event) {
        // 停止刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        ResponseEntity responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            switch (responseEntity.getResultCode()) {
                // 收藏成功
                case ServiceCode.ARTICLE_COLLECT_SUCCESS:
                    Toast.makeText(getActivity(), "收藏成功.", Toast.LENGTH_SHORT).show();
                    adapter.addCollect();
                    break;
                case ServiceCode.ARTICLE_COLLECT_ARTICLE_NOT_EXISTS:
                    Toast.makeText(getActivity(), "该资讯不存在.", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.ARTICLE_COLLECT_USER_NOT_EXISTS:
                    Toast.makeText(getActivity(), "用户不存在.", Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(getActivity(), "系统内部异常.", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }else{
            Toast.makeText(getActivity(),"网络连接异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ArticleCollectCancelEvent event) {
        // Any result other than success, including server error codes, shows the same
        // network-error toast.
        ResponseEntity articleResponseEntity = event.getResponseEntity();
        if (articleResponseEntity != null && ServiceCode.ARTICLE_DECOLLECT_ARTICLE_SUCCESS.equals(articleResponseEntity.getResultCode())) {
            Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
            adapter.cancelCollect();
        } else {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 事件
     **/
    @Override
    public void onClick(View v) {
        // Opens the detail screen for the current hotArticleId, using the clicked view's context.
        Context context = v.getContext();
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_id", hotArticleId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /***
     * 刷新方法，发送数据
     **/
    private void refresh(){
        // mTask is non-null here, because onStart always creates one before initData attaches this
        // refresh listener.
        mTask.cancel(true); // 正在加载的下一页不再追加到刷新后的列表
        mTask = new LoadArticleDataTask(mContext);
        // Unlike the onStart load, this task is started without setShowDialogFlag(true).
        AsyncTaskCompat.executeParallel(mTask);
        // The refreshed result must replace the list, so page goes back to 1.
        page = 1;
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    /***
     * 内部方法
     **/
    private void initComponent() {
        // 获取界面元素
        hotImage = (ImageView) mRootView.findViewById(R.id.news_one_image);
        hotNewsTitle = (AlwaysMarqueeTextView) mRootView.findViewById(R.id.news_one_title);

        mRefreshLayout = (PullRefreshLayout) mRootView.findViewById(R.id.news_refresh_layout);
        mRefreshLayout.setRefreshStyle(3);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.news_list);

        // 设置刷新数据
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 监听滑动停止之后，上一页已加载完且还有未加载的资讯时
                if (adapter != null && (newState == RecyclerView.SCROLL_STATE_IDLE)
                        && lastVisibleItem + 1 == adapter.getItemCount() // 滑到底部
                        && mTask.getStatus() == AsyncTask.Status.FINISHED && adapter.getItemCount() - 1 < total)
                // 后加载更多
                {
                    page = ++page;
                    // Each page gets a fresh task, since a task instance runs only once;
                    // setPageIndex tells it which page to fetch.
                    mTask = new LoadArticleDataTask(mContext);
                    mTask.setPageIndex(page);
                    AsyncTaskCompat.executeParallel(mTask);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on updates.
        mRecyclerView.setHasFixedSize(true);       // 使RecyclerView保持固定的大小

        // 默认设置为垂直滚动的线性布局
        // 也可以设置为水平滚动的GridLayoutManager和瀑布流的StaggeredGridLayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /***
     * 为下拉刷新以及热点资讯添加监听事件
     ***/
    private void initData() {
        // Called once, when the adapter is first created.
        mRefreshLayout.setOnRefreshListener(this);

        hotImage.setOnClickListener(this);
        hotNewsTitle.setOnClickListener(this);
    }
}

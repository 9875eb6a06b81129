/*
 * Displays one article fetched by id, lets the user like, collect or share it, and reacts to
 * server results delivered over EventBus. onCreate reads "article_id" from the intent, binds the
 * views and initialises JPush on a background thread. onStart registers with EventBus and launches
 * LoadArticleDetailDataTask, passing the saved user id when the application reports a login. The
 * resulting ArticleDetailDataCallbackEvent fills the title, date, source, summary and WebView body
 * and sets the collected state. Collect clicks run SaveCollectTask or CancelCollectTask, whose add
 * and cancel events flip isCollect and the icon, and onStop unregisters and cancels a
 * still-running load.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvozo.touyinghang.entity.Article;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.article.ArticleDetailResBody;
import com.fenvozo.touyinghang.event.ArticleCollectAddEvent;
import com.fenvozo.touyinghang.event.ArticleCollectCancelEvent;
import com.fenvozo.touyinghang.event.ArticleDetailDataCallbackEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.article.CancelCollectTask;
import com.fenvozo.touyinghang.task.article.LoadArticleDetailDataTask;
import com.fenvozo.touyinghang.task.article.SaveCollectTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();
    private LoadArticleDetailDataTask mTask;
    /**
     * Set from the intent extra in onCreate; it is null if the extra is absent and is then passed
     * as is to the load and collect tasks.
     */
    private String articleId = null;


    private TextView nTitle;
    private TextView nPubTime;
    private TextView nSource;
    private TextView nRemark;
    private WebView nContent;
    private ImageView nDetailImage;
    private TyhApplication application;
    private ImageButton nAddLove;
    private ImageButton nShare;
    private ImageButton nSave;
    private SharedPreferences mPreferences;
    private String user_id;
    private boolean login_flag;
    /**
     * isLove only toggles the like icon locally, and no task is started for it; isCollect is set
     * from the detail response and changes only on successful add or cancel events, and it decides
     * which task the next collect click runs.
     */
    private boolean isLove = false;
    private boolean isCollect = false;

    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        AppManager.getAppManager().addActivity(this);
        application = (TyhApplication) this.getApplication();
        articleId=getIntent().getStringExtra("article_id");
        mContext = this;

        initComponent();


        //initialize JPush
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(ArticleDetailActivity.this);
                return null;
            }

        }.execute();

        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop means the onEvent methods receive events
        // only while the screen is started.
        EventBus.getDefault().register(this);

        // A load starts only when none exists or the previous one was cancelled. For example, if
        // onStop cancelled a running load, coming back creates a fresh task; if the earlier load
        // had finished, mTask is neither null nor cancelled, so no reload happens.
        if (mTask == null || mTask.isCancelled()) {
            mTask = new LoadArticleDetailDataTask(mContext);
            mTask.setArticleId(articleId);
            // When the application reports no login, setUserId is never called for this task.
            if(application.isLoginFlag()){
                SharedPreferences loginPreferences = getSharedPreferences("user_id", Context.MODE_PRIVATE);
                mTask.setUserId(loginPreferences.getString("user_id",null));
            }
            // executeParallel uses the thread-pool executor instead of the serial default, so this
            // load is not queued behind other AsyncTasks.
            AsyncTaskCompat.executeParallel(mTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // Only a RUNNING task is cancelled, and cancel(true) also interrupts its worker thread; a
        // PENDING or FINISHED task is left alone.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }

    }

    @Override
    public void initComponent() {
        setTopBar(R.string.news_detail, R.drawable.ic_arrow_back);

        nTitle = (TextView) findViewById(R.id.news_detail_title);
        nPubTime = (TextView) findViewById(R.id.news_time);
        nSource = (TextView) findViewById(R.id.news_source);
        nRemark = (TextView) findViewById(R.id.news_detail_remark);
        nContent = (WebView)findViewById(R.id.news_detail_content);
        nDetailImage = (ImageView)findViewById(R.id.news_detail_image);
        nAddLove = (ImageButton)findViewById(R.id.news_dianzan);
        nShare = (ImageButton)findViewById(R.id.news_share);
        nSave = (ImageButton)findViewById(R.id.news_shoucang);

    }
    @Override
    public void initData() {
        nAddLove.setOnClickListener(this);
        nShare.setOnClickListener(this);
        nSave.setOnClickListener(this);
    }

    /**
     * EventBus picks this overload by its parameter type. A null response or any result code other
     * than ARTICLE_DETAIL_SUCCESS leaves every view unchanged.
     */
    public void onEvent(ArticleDetailDataCallbackEvent event) {
        ResponseEntity<ArticleDetailResBody> articleResponseEntity = event.getArticleDetailResBodyResponseEntity();
        if (articleResponseEntity != null && ServiceCode.ARTICLE_DETAIL_SUCCESS.equals(articleResponseEntity.getResultCode())) {
            Article article = articleResponseEntity.getBody().getArticle();
            // Shows the creation date as year-month-day with no time part.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            nTitle.setText(Html.fromHtml(article.getTitle()));
            nPubTime.setText("发布时间：" + formatter.format(article.getCreateDate()));
            nSource.setText("来源：" + article.getCopyFrom());
            // A null summary shows as empty text; otherwise its HTML markup is rendered.
            if(article.getSummary()==null)
            {
                nRemark.setText("");
            }
            else
            {
                nRemark.setText(Html.fromHtml(article.getSummary()));
            }

            //在WebView中显示文章正文的html
            nContent.getSettings().setDefaultTextEncodingName("UTF-8");
            // The content string is loaded as HTML with UTF-8 named in both the MIME type and the
            // default encoding; the null encoding argument means the string is not decoded as
            // base64.
            nContent.loadData(article.getArticleData().getContent(), "text/html; charset=UTF-8", null);
            nContent.getSettings().setSupportZoom(true);
            nContent.getSettings().setBuiltInZoomControls(true);

            // Initial collected state comes from the server response and picks the filled or
            // outline icon.
            isCollect = articleResponseEntity.getBody().isCollect();
            if(isCollect){
                nSave.setImageResource(R.drawable.icon_collect_fill);
            }else {
                nSave.setImageResource(R.drawable.icon_collect);
            }

        }
    }


    /**
     * 接收收藏添加返回
     * @param event
     */
    public void  onEvent(ArticleCollectAddEvent event){
        // Only ARTICLE_COLLECT_SUCCESS marks the article as collected; a null or failed response
        // leaves isCollect and the icon unchanged and shows no message.
        ResponseEntity articleResponseEntity = event.getResponseEntity();
        if(articleResponseEntity!=null && ServiceCode.ARTICLE_COLLECT_SUCCESS.equals(articleResponseEntity.getResultCode())){
            isCollect = true;
            Toast.makeText(ArticleDetailActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
            nSave.setImageResource(R.drawable.icon_collect_fill);
        }
    }

    /**
     * 接收收藏取消返回
     * @param event
     */
    public void  onEvent(ArticleCollectCancelEvent event){
        ResponseEntity articleResponseEntity = event.getResponseEntity();
        // Only ARTICLE_DECOLLECT_ARTICLE_SUCCESS clears the collected state; any other outcome
        // changes nothing.
        if(articleResponseEntity!=null && ServiceCode.ARTICLE_DECOLLECT_ARTICLE_SUCCESS.equals(articleResponseEntity.getResultCode())){
            isCollect = false;
            Toast.makeText(ArticleDetailActivity.this, "取消收藏",Toast.LENGTH_SHORT).show();
            nSave.setImageResource(R.drawable.icon_collect);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.news_dianzan:
                // Each tap flips isLove and swaps the icon between zan and zan2.
                if(!isLove) {
                    isLove = true;
                    Toast.makeText(ArticleDetailActivity.this,"点赞成功",Toast.LENGTH_SHORT).show();
                    nAddLove.setImageResource(R.drawable.zan);
                }else {
                    isLove=false;
                    Toast.makeText(ArticleDetailActivity.this,"取消点赞",Toast.LENGTH_SHORT).show();
                    nAddLove.setImageResource(R.drawable.zan2);

                }
                break;
            case R.id.news_shoucang:

                // The user id and login flag are re-read on every click, so a login made after
                // onStart is picked up here.
                mPreferences = getSharedPreferences("user_id",MODE_PRIVATE);
                user_id=mPreferences.getString("user_id", null);
                login_flag=application.isLoginFlag();
                // When not logged in, tab index 3 and this article's id are stored on the
                // application object before MainActivity is opened.
                if(!login_flag)
                {
                    Toast.makeText(ArticleDetailActivity.this,"请先登录",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this,MainActivity.class);
                    application.setIndex(3);
                    application.setArticleId(articleId);
                    startActivity(intent);
                }else {
                    // The task is chosen from isCollect; the flag and icon change only when the
                    // matching result event arrives.
                    if(!isCollect) {
                        SaveCollectTask saveTask = new SaveCollectTask(ArticleDetailActivity.this, user_id, articleId);
                        AsyncTaskCompat.executeParallel(saveTask);
                    }else {
                        CancelCollectTask cancelTask = new CancelCollectTask(ArticleDetailActivity.this, user_id, articleId);
                        AsyncTaskCompat.executeParallel(cancelTask);
                    }

                }
                break;
            case R.id.news_share:
                showShare();
                break;

            default:
                break;
        }
    }

    /**
     * ShareSDK is initialised on each share before the one-key share dialog is built; its title,
     * text, image, link, comment and site values are fixed and not taken from the loaded article.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("投盈行就是投银行，靠谱、稳定、便捷的银行投资APP");
        // text是分享文本
        oks.setText("注册即可抽iPad Air，更有千元现金红包等你拿");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://image.app.example/share.png");
        // url是分享链接
        oks.setUrl("http://download.app.example/");
        // comment是我对这条分享的评论
        oks.setComment("投盈行就是投银行");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://download.app.example/");

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item opens MainActivity and then finishes this screen; the call still
            // reaches the superclass handler.
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, without the inherited handling and without opening
        // MainActivity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

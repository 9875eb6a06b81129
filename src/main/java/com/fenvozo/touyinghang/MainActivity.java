/*
 * Hosts the app's four-tab home screen in a FragmentTabHost, one tab per fragment class in clszz.
 * The selected tab index is kept in TyhApplication so onStart can restore it. The tab-change
 * listener restyles the top bar and drops pending project and article ids when a tab other than 3
 * is shown. onResume resets the stored session when the simple-login flag is off and consumes
 * pending push-notification flags. JPush is initialised off the main thread and paired with
 * onResume/onPause calls, and the login preferences are marked logged out when the activity is
 * destroyed.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.event.QuitEvent;
import com.fenvozo.touyinghang.fragment.ArticleFragment;
import com.fenvozo.touyinghang.fragment.ContentFragment;
import com.fenvozo.touyinghang.fragment.InvestFragment;
import com.fenvozo.touyinghang.fragment.MainFragment;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {


    private FragmentTabHost mTabHost;
    /**
     * Position in this array is the tab index used by setCurrentTab, application.setIndex and the
     * top_title lookup; index 3 is ContentFragment.
     */
    private static final Class[] clszz = {MainFragment.class, InvestFragment.class, ArticleFragment.class, ContentFragment.class};
    private SharedPreferences mPreferences;
    private FragmentManager mFragmentManager;
    private TyhApplication application;
    private int index;
    private boolean simpleLoginFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);

        initComponent();
        initData();

        // JPush setup runs in an AsyncTask's background thread rather than in onCreate's
        // main-thread work.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(MainActivity.this);
                return null;
            }
        }.execute();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restores the tab last stored by the tab-change listener, so coming back to this activity
        // shows the same tab.
        index = application.getIndex();
        mTabHost.setCurrentTab(index);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);

        simpleLoginFlag = application.getSimpleLoginFlag();
        // The flag is set to true first, so this reset runs once per false value. Then the
        // user_login preferences and the session fields on the application are set to a logged-out
        // state.
        if (!simpleLoginFlag) {
            application.setSimpleLoginFlag(true);
            SharedPreferences userLoginSP = getSharedPreferences("user_login",MODE_PRIVATE);
            SharedPreferences.Editor userLoginFlag = userLoginSP.edit();
            userLoginFlag.putBoolean("quit_flag", true);
            userLoginFlag.putBoolean("login_flag", false);
            userLoginFlag.apply();
            application.setLoginFlag(false);
            application.setUserInfo(null);
            application.setUserRealAccount(null);
            application.setUserInvestAccounts(null);
            application.setAccountRefresh(false);
            application.setProject(null);
            application.setNickName(null);
            application.setProjectId(null);
            application.setArticleId(null);
            application.setGestureLogin(false);
            application.setLoginFlag(false);
            application.setFlagOpen(false);
            application.setHasInvestAccount(false);
            // Posting sticky keeps this QuitEvent available to subscribers that register after
            // this point.
            EventBus.getDefault().postSticky(new QuitEvent());
            // Tab 3 is ContentFragment, the fourth entry of clszz.
            mTabHost.setCurrentTab(3);
        }

        // 打开的推送通知：已登录时打开它所指的项目、文章或抽奖；未登录时由登录后的ContentFragment按id打开
        boolean loggedIn = application.isLoginFlag();
        // Each push flag is cleared before the login check, so it is consumed even when nothing
        // opens. Project and article ids are cleared only after being passed on.
        if (application.getProjectPushFlag()) {
            application.setProjectPushFlag(false);
            if (loggedIn) {
                startActivity(new Intent(this, InvestDetailActivity.class).putExtra("project_id", application.getProjectId()));
                application.setProjectId(null);
            }
        }
        if (application.getArticlePushFlag()) {
            application.setArticlePushFlag(false);
            if (loggedIn) {
                startActivity(new Intent(this, ArticleDetailActivity.class).putExtra("article_id", application.getArticleId()));
                application.setArticleId(null);
            }
        }
        if (application.getDrawPushFlag()) {
            application.setDrawPushFlag(false);
            if (loggedIn) {
                startActivity(new Intent(this, LuckyDrawActivity.class));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Uses apply(), which saves in the background, so the next launch reads quit_flag true and
        // login_flag false.
        SharedPreferences sp = getSharedPreferences("user_login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("quit_flag", true);
        editor.putBoolean("login_flag", false);
        editor.apply();
    }

    //调用自带的返回将APP推后台运行
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.app_name,0);

        mFragmentManager = getSupportFragmentManager();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        application = (TyhApplication) getApplication();

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The index comes from the host rather than from tabId, which is the fragment
                // class name.
                int index = mTabHost.getCurrentTab();
                application.setIndex(index);
                // Pending project and article ids survive only while tab 3 is selected.
                if (index != 3) {
                    application.setProjectId(null);
                    application.setArticleId(null);

                }
                // Tab 0 shows the logo image on white; every other tab shows a text title on the
                // primary bar color.
                if(index==0){
                    topBar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
                    topBar.findViewById(R.id.app_bar_image).setVisibility(View.VISIBLE);
                    ((ImageView)topBar.findViewById(R.id.app_bar_image)).setImageResource(R.drawable.tyh_yellowlogo);
                    topBar.setBackgroundColor(Color.WHITE);
                }
                if (index != 0) {
                    topBar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
                    topBar.findViewById(R.id.app_bar_image).setVisibility(View.GONE);
                    topBar.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.app_bar_primary));

                    // top_title needs an entry for every tab index; for example, tab 2 reads its
                    // third element.
                    String title = MainActivity.this.getResources().getStringArray(R.array.top_title)[index];
                    ((TextView) topBar.findViewById(R.id.toolbar_title)).setText(title);
                }
            }
        });
    }

    @Override
    public void initData() {
        // FragmentTabHost needs setup with the fragment manager and content container before any
        // tab is added.
        mTabHost.setup(MainActivity.this, mFragmentManager, R.id.realtabcontent);
        addTab();
    }


    /**
     * 添加Fragments
     */
    private void addTab() {
        Resources resources = getResources();
        String[] titles = resources.getStringArray(R.array.bottom_tab_title);
        TypedArray typedArray = resources.obtainTypedArray(R.array.bottom_tab_icon);

        // The loop count comes from bottom_tab_icon, so bottom_tab_title and clszz need at least
        // as many entries; clszz has four.
        for (int i = 0; i < typedArray.length(); i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            int resId = typedArray.getResourceId(i, 0);

            TextView textView = new TextView(this);
            textView.setText(titles[i]);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, 5);
            textView.setTextColor(getResources().getColorStateList(R.color.tab_indicator_text_color));

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(resId);
            int height = (int) getResources().getDimension(R.dimen.tab_bar_height);
            layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
            layout.addView(textView);

            // Each tab's tag is its fragment class name, which is the tabId the change listener
            // receives.
            mTabHost.addTab(mTabHost.newTabSpec(clszz[i].getName()).setIndicator(layout), clszz[i], null);
        }
        // The TypedArray is recycled once every icon id has been read.
        typedArray.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

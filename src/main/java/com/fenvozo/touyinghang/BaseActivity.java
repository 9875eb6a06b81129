/*
 * Base for the app's screens, holding the shared toolbar setup. Subclasses must call
 * setContentView before setTopBar, because the toolbar is looked up in the inflated layout.
 */
package com.fenvozo.touyinghang;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * 所有界面的基类：提供顶部栏设置
 * 子类在 setContentView 之后自己调用 initComponent / initData，自己注册 EventBus 和 AppManager
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar topBar;

    public abstract void initComponent();

    public abstract void initData();

    /**
     * 设置顶部栏
     *
     * @param titleResId 标题
     * @param navIconResId 返回图标，0 表示不显示
     */
    protected void setTopBar(int titleResId, int navIconResId) {
        setTopBar(getString(titleResId), navIconResId);
    }

    /**
     * Writes the title into the custom toolbar_title view, then installs the toolbar as the action
     * bar.
     */
    protected void setTopBar(String title, int navIconResId) {
        topBar = (Toolbar) findViewById(R.id.app_bar);
        ((TextView) topBar.findViewById(R.id.toolbar_title)).setText(title);
        // A value of 0 skips the icon, so the toolbar shows no back arrow.
        if (navIconResId != 0) {
            topBar.setNavigationIcon(navIconResId);
        }
        setSupportActionBar(topBar);
        // Hides the default action-bar title so that only the custom title view shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}

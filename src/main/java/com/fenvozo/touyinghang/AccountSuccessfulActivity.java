/*
 * Reports that an electronic account was added and offers a refresh button. That button sets the
 * account-refresh flag on the shared TyhApplication and then opens AccountActivity. Both the
 * toolbar home item and the back key start MainActivity rather than only returning. The activity
 * joins AppManager in onCreate and leaves it in onDestroy.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 跳转到账户界面,刷新活动状态
 */
public class AccountSuccessfulActivity extends BaseActivity {

    private TextView mSuccessfulAccountText;
    private TyhApplication application;
    private TextView mActivate_btn;
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_succesful_opened);
        AppManager.getAppManager().addActivity(this);
        // Kept for the click listener; the cast only succeeds if the process's Application object
        // is a TyhApplication.
        application = (TyhApplication)getApplication();
        initComponent();
        initData();

        mActivate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before AccountActivity starts, so it is already in place when
                // that screen begins.
                application.setAccountRefresh(true);
                mIntent = new Intent(getApplicationContext(),AccountActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void initComponent() {
        //actionBar无返回箭头图标
        setTopBar(R.string.bind_bank,0);
        mSuccessfulAccountText = (TextView) findViewById(R.id.successful_account_text);
        mActivate_btn = (TextView) findViewById(R.id.activate_btn);
    }

    @Override
    public void initData() {
        mSuccessfulAccountText.setText("添加电子账户成功");
        mActivate_btn.setText("刷新");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts MainActivity instead of finishing; super is still called after it.
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; MainActivity is then started from the finishing
        // activity.
        super.onBackPressed();
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

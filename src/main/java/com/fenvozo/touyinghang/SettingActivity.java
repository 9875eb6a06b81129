/*
 * Controls whether push notifications are received. The switch starts from the "notice_on" value
 * in the "setting" preferences, which defaults to on. Each toggle saves the new value and then
 * resumes or stops JPush to match. Because the saved flag and the push state change in the same
 * handler, they stay in step as long as only this screen changes them.
 */
package com.fenvozo.touyinghang;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 通知设置：是否接收消息通知
 */
public class SettingActivity extends BaseActivity {
    private Switch noticeSwitch;
    /**
     * Set in initData before the listener is attached, because the listener writes through this
     * field.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar("通知设置", R.drawable.ic_arrow_back);
        noticeSwitch = (Switch) findViewById(R.id.setting_notice_switch);
    }

    @Override
    public void initData() {
        sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        // Restored before the listener is attached, so loading the saved state neither saves it
        // again nor calls JPush.
        noticeSwitch.setChecked(sharedPreferences.getBoolean("notice_on", true));
        noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes asynchronously, so the push call below does not wait for the disk
                // write.
                sharedPreferences.edit().putBoolean("notice_on", isChecked).apply();
                if (isChecked) {
                    // Called with the application context rather than this activity.
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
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
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Gesture settings screen backed by the default shared preferences and R.xml.gesture. The
 * "pre_gesture_on" switch controls whether the line and modify preferences are present in the
 * "gesture" group. Turning the switch on with no saved gesture in the separate "user_gesture"
 * preferences sends the user to GestureEditActivity and closes this screen. The "isSuccessBack"
 * extra, when the screen is reopened, forces both items back in. Choosing modify also opens
 * GestureEditActivity. The change listener for this activity is registered in onResume and removed
 * in onStop.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

import java.util.List;

/**
 * 手势设置页面
 */
public class GestureMainActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private PreferenceGroup category;
    private SwitchPreference preGestureOn,preGestureLine;
    private Preference preGestureModify;
    //功能开关的值
    private boolean valuePreOn,valuePreLine;

    private SharedPreferences shp;
    private boolean isSuccessBack;


    Toolbar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_main);
        AppManager.getAppManager().addActivity(this);
        addPreferencesFromResource(R.xml.gesture);
        topBar = (Toolbar) findViewById(R.id.app_bar);
        ((TextView)(topBar.findViewById(R.id.toolbar_title))).setText("手势设置");
        topBar.setNavigationIcon(R.drawable.ic_arrow_back);
        topBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shp = PreferenceManager.getDefaultSharedPreferences(this);
        // True forces the line and modify items to show even when the stored switch value is
        // false.
        isSuccessBack = getIntent().getBooleanExtra("isSuccessBack",false);
        setUpView();
        setUpListener();

    }

    private void setUpView() {
        category = (PreferenceGroup) findPreference("gesture");
        preGestureOn = (SwitchPreference) findPreference("pre_gesture_on");
        preGestureLine = (SwitchPreference) findPreference("pre_gesture_line");
        preGestureModify = findPreference("pre_gesture_modify");

        //手势开关未开启时隐藏预览和修改功能，手势编辑成功返回后再显示
        valuePreOn = shp.getBoolean("pre_gesture_on",false);
        valuePreLine = shp.getBoolean("pre_gesture_line",false);
        // Items are removed first and added back only when isSuccessBack is set, so the extra wins
        // over the stored switch value.
        if(!valuePreOn){
            category.removePreference(preGestureLine);
            category.removePreference(preGestureModify);
        }
        if(isSuccessBack){
            category.addPreference(preGestureLine);
            category.addPreference(preGestureModify);
        }

    }

    private void setUpListener() {
        //当手势开关改变值时响应
        preGestureOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean switchedOn = (Boolean) newValue;
                // Switching on checks the separate "user_gesture" file. A null value there means
                // no gesture has been saved yet.
                if(switchedOn) {
                    //判断该用户是否已设置过手势密码
                    SharedPreferences shpOfgesture = getSharedPreferences("user_gesture",MODE_PRIVATE);
                    String keyOfgesture = shpOfgesture.getString("user_gesture",null);
                    if(keyOfgesture == null){
                        //第一次开启手势设置，跳往手势设置的页面
                        Intent intent = new Intent(GestureMainActivity.this,GestureEditActivity.class);
                        startActivity(intent);
                        // This screen finishes while the listener still returns true below, so the
                        // switch keeps its new value.
                        finish();
                    }else {
                        category.addPreference(preGestureLine);
                        category.addPreference(preGestureModify);
                    }
                }else{
                    // Switching off removes both dependent items without touching the saved
                    // gesture.
                    category.removePreference(preGestureLine);
                    category.removePreference(preGestureModify);
                }
                return true;
            }
        });
        //点击手势修改时响应
        preGestureModify.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                //点击修改后，跳往修改手势的activity
                Intent intent = new Intent(GestureMainActivity.this,GestureEditActivity.class);
                startActivity(intent);
                // Returns false so the click is not reported as handled after GestureEditActivity
                // is started.
                return false;
            }
        });
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        super.onBuildHeaders(target);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean value = sharedPreferences.getBoolean(key, true);
        sharedPreferences.edit().putBoolean(key, !value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onStop.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Unregister the receiver here, so onSharedPreferenceChanged won't be
     * called when we leave app.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the AppManager registration made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

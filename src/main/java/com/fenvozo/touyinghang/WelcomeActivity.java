/*
 * Runs as the launch screen. On the first run it hands over to the guide screen; otherwise it
 * shows the welcome layout, checks the server for a newer build, and after a delay moves on to the
 * main screen or the gesture check. onCreate reads the first-use flag and makes sure a device id
 * exists and is set as the push alias, while initComponent stores the installed package info that
 * the update check needs. onStart starts the update task and subscribes to EventBus, and the
 * resulting AppUpdataEvent arrives in onEvent, which either shows the update dialog or calls
 * startTask. onStop unsubscribes and clears the Handler, so each return to the foreground repeats
 * the check.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.AppUpdataEvent;
import com.fenvozo.touyinghang.task.other.AppUpdataTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.AppUpdataUtil;
import com.fenvozo.touyinghang.util.DeviceUuidFactory;

import de.greenrobot.event.EventBus;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity  {
    /**
     * Prefs file "check", which in this class holds only the isFirstUse flag; the editor is taken
     * from it only on the first run.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String device_id;
    private Boolean isFirstUse;
    /**
     * Package info of this app, filled by initComponent. onStart and onEvent read its versionCode,
     * so they depend on initComponent having run first.
     */
    private PackageInfo info = null;
    private PackageManager manager;
    private AppUpdataTask appUpdataTask;
    /**
     * Created on the main thread, so runnables posted by startTask run there; onStop clears every
     * pending one.
     */
    private Handler handler = new Handler();
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 将Activity存入管理
         * **/
        AppManager.getAppManager().addActivity(this);
        // 使用SharedPreferences来记录程序是否第一次使用
        preferences = getSharedPreferences("check", MODE_WORLD_READABLE);

        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        SharedPreferences sp = getSharedPreferences("device_id.xml", MODE_PRIVATE);
	    String device = sp.getString("device_id", null);
	    // Only when no id has been stored yet: the code reads the id back from the same file right
	    // after constructing the factory, relying on it to have written one. Later launches skip
	    // this block, so the push alias is set once.
	    if(device == null){
	        // 生成设备ID并写入SharedPreferences
	        new DeviceUuidFactory(this);
		    device_id = sp.getString("device_id", null);
		    // JPush gets the id with hyphens turned into underscores, e.g. "ab-12-cd" becomes
		    // "ab_12_cd".
		    device_id = device_id.replaceAll("-","_");
	        JPushInterface.setAliasAndTags(this, device_id, null);
	    }

        /**
         * 判断程序是否第一次运行
         * 第一次
         * 进入程序引导页
         * 并将是否第一次使用的数据更改掉
         */
        if (isFirstUse) {
            //使用Intent，从WelcomeActivity到GuideActivity
            Intent intent = new Intent(WelcomeActivity.this,
                    GuideActivity.class);
            startActivity(intent);
            // finish only marks the activity to close once onCreate returns; the lines below still
            // run and store the flag, so the guide appears on the first launch alone.
            this.finish();

            editor = preferences.edit();
            //存入数据
            editor.putBoolean("isFirstUse", false);
            //提交修改
            editor.commit();
        }
        /**
         * 判断程序是否第一次运行2
         * 不是第一次
         * 直接进入下一个页面
         */
        else {
            //设置全屏显示
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //加载应用的主界面
            setContentView(R.layout.activity_welcome);
            // The welcome layout, the package info and the delayed hand-off are set up only on
            // this branch; the first-run branch skips them all.
            initComponent();
            initData();
        }
    }

    public void startTask(){
        // Waits 3000 ms after an update check that ended without a dialog, then picks the next
        // screen and finishes this one.
        handler.postDelayed(new Runnable() {
            /**
             * 延迟执行，判断手势密码是否存在
             * 如果手势密码不存在或未开启
             * 就跳转到主页面
             * 否则
             * 就跳转到
             * 手势密码验证界面。
             */
            @Override
            public void run() {
                //在主线程中执行
                //读取SharedPreferences中保存的手势密码
                SharedPreferences preferences = getSharedPreferences("user_gesture", MODE_PRIVATE);
                String gesture = preferences.getString("user_gesture", null);
                // No stored gesture sends the user straight to MainActivity; with a gesture, the
                // "pre_gesture_on" switch in the default preferences (false when unset) decides
                // between GestureVerifyActivity and MainActivity.
                if (gesture == null) {
                    //使用Intent，从welcomeActivity到MainActivity
                    Intent intent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                } else {
                    Boolean valuePreOn = PreferenceManager.getDefaultSharedPreferences(WelcomeActivity.this).getBoolean("pre_gesture_on", false);
                    if(valuePreOn){
                        Intent intent = new Intent(WelcomeActivity.this,
                                GestureVerifyActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(WelcomeActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                    }
                }
                //结束当前activity
                WelcomeActivity.this.finish();

            }
        }, 3000);
    }
    @Override
    public void initComponent() {
        // Looks up this app's own package with no extra flags; on NameNotFoundException the trace
        // is printed and info keeps its previous value.
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told of resume and pause in step with the activity's own lifecycle.
		JPushInterface.onResume(this);

	}
    @Override
    protected void onStart() {
        super.onStart();
        // The update task is given the installed versionCode, and its result comes back through
        // EventBus to onEvent; registration happens on every start and is undone in onStop.
        appUpdataTask = new AppUpdataTask(this,info.versionCode);
        appUpdataTask.execute();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so no events are delivered while the activity is
        // stopped. The pending move on is dropped too: onStart checks again and schedules it anew.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
    /**
     * A missing response or a non-success result code falls through to startTask, so the app moves
     * on without updating.
     */
    public void onEvent(AppUpdataEvent event){
        if(event.getResponseEntity() != null){
            if(ServiceCode.UPLOAD_APK_SUCCESS.equals(event.getResponseEntity().getResultCode())){
                Integer serverVersion = event.getResponseEntity().getBody().getVersion();
                String downloadUrl = event.getResponseEntity().getBody().getUrl();
                Boolean forceFlag = event.getResponseEntity().getBody().getForceFlag();
                // Example: installed 12 and server 13 opens the dialog, and this method schedules
                // no hand-off; a server version of 12 or lower goes to startTask.
                if(info.versionCode < serverVersion){
                    // A missing force flag counts as an optional update.
                    if(forceFlag == null){
                        forceFlag = false;
                    }
                    AppUpdataUtil.showUpdataDialog(this, event.getResponseEntity().getBody().getDescription(), downloadUrl, 0, forceFlag);
                }else{
                    startTask();
                }
            }else{
                startTask();
            }
        }else{
            startTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 将Activity退出管理
         * **/
        AppManager.getAppManager().finishActivity(this);
    }


}

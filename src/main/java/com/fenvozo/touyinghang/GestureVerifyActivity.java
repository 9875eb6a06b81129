/*
 * Checks a drawn gesture against the digest saved by GestureEditActivity. Each finished drawing
 * reaches onGestureDone, which hashes it with MD5Util and compares the result with the
 * "user_gesture" entry. On a match, the application is marked as gesture-logged-in and
 * MainActivity opens. Otherwise the view shows the error, the phone vibrates and the user may draw
 * again without limit.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.MD5Util;
import com.fenvozo.touyinghang.util.VibratorTools;
import com.fenvozo.touyinghang.view.GestureLockView;

/**
 * 启动时验证手势密码：正确则以保存的账号自动登录并进入主页面
 */
public class GestureVerifyActivity extends BaseActivity implements GestureLockView.OnGestureDoneListener {
    private TextView tvTip;
    private GestureLockView lockView;
    private VibratorTools vibratorTools = new VibratorTools();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        tvTip = (TextView) findViewById(R.id.gesture_tip);
        lockView = (GestureLockView) findViewById(R.id.gesture_lock);
    }

    @Override
    public void initData() {
        // 是否显示手势轨迹
        lockView.setLineVisible(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pre_gesture_line", true));
        // The line-visibility setting defaults to true when the preference was never stored.
        lockView.setOnGestureDoneListener(this);
    }

    @Override
    public void onGestureDone(String gesture) {
        SharedPreferences sp = getSharedPreferences("user_gesture", MODE_PRIVATE);
        // Null when no gesture was ever saved. equals(null) is then false, so every drawing is
        // rejected.
        String saved = sp.getString("user_gesture", null);
        if (MD5Util.encryptMD5(gesture).equals(saved)) {
            TyhApplication application = (TyhApplication) getApplication();
            // The flag is set on the shared application object before MainActivity starts, so it
            // is already in place when MainActivity starts.
            application.setGestureLogin(true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            lockView.showWrong();
            vibratorTools.vibrator(this);
            tvTip.setText("手势密码错误，请重新绘制");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any vibration left over from a wrong drawing.
        vibratorTools.cancelVibrator();
        AppManager.getAppManager().finishActivity(this);
    }
}

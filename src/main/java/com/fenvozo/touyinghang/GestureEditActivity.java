/*
 * Lets the user set a gesture password by drawing it twice. GestureLockView reports each finished
 * drawing to onGestureDone. The first drawing is held in firstGesture. A matching second drawing
 * is hashed with MD5Util, stored under "user_gesture" in the private preferences file of the same
 * name, and the user returns to GestureMainActivity. A mismatch clears firstGesture, so setting
 * starts again from a first drawing.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.MD5Util;
import com.fenvozo.touyinghang.util.VibratorTools;
import com.fenvozo.touyinghang.view.GestureLockView;

/**
 * 设置手势密码：绘制两次一致后保存，返回手势设置页面
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnGestureDoneListener {
    private TextView tvTip;
    private GestureLockView lockView;
    /**
     * Null until the first drawing is done. It is reset to null on a mismatch. Only the hashed
     * value is ever stored.
     */
    private String firstGesture;
    private VibratorTools vibratorTools = new VibratorTools();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar("设置手势密码", R.drawable.ic_arrow_back);
        tvTip = (TextView) findViewById(R.id.gesture_tip);
        lockView = (GestureLockView) findViewById(R.id.gesture_lock);
    }

    @Override
    public void initData() {
        lockView.setOnGestureDoneListener(this);
    }

    @Override
    public void onGestureDone(String gesture) {
        // First drawing: remember it, clear the view and ask for the confirming drawing.
        if (firstGesture == null) {
            firstGesture = gesture;
            lockView.clear();
            tvTip.setText("请再次绘制手势密码");
        } else if (firstGesture.equals(gesture)) {
            // 保存手势密码（只存摘要）
            SharedPreferences sp = getSharedPreferences("user_gesture", MODE_PRIVATE);
            // Uses the same file and key that GestureVerifyActivity reads. That class hashes its
            // drawing the same way, so the two digests can be compared directly.
            sp.edit().putString("user_gesture", MD5Util.encryptMD5(gesture)).apply();
            tvTip.setText("手势密码设置成功");
            Intent intent = new Intent(this, GestureMainActivity.class);
            // Tells the next GestureMainActivity that it was opened after a successful setting.
            intent.putExtra("isSuccessBack", true);
            startActivity(intent);
            finish();
        } else {
            // A mismatch starts over. For example, drawings A, then B, then A make that last A a
            // new first drawing, and one more A is needed to save.
            firstGesture = null;
            lockView.showWrong();
            vibratorTools.vibrator(this);
            tvTip.setText("与上次绘制不一致，请重新设置");
        }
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
        // Stops any vibration still running from a wrong drawing when the page closes.
        vibratorTools.cancelVibrator();
        AppManager.getAppManager().finishActivity(this);
    }
}

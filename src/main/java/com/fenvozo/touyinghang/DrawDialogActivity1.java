/*
 * Dialog-style screen that shows how many draw chances remain, read from the noPrizeCnt extra, and
 * chooses the button's label and action from that count.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class DrawDialogActivity1 extends Activity {
    private TextView tvDialogCnt;
    private Button btnAgain;
    private int noPrizeCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw0);
        AppManager.getAppManager().addActivity(this);
        // A missing extra defaults to 0, which is treated the same as having no chances left.
        noPrizeCnt = getIntent().getIntExtra("noPrizeCnt", 0);
        initComponent();
    }

    /**
     * 初始化组件
     */
    public void initComponent() {
        tvDialogCnt = (TextView) findViewById(R.id.tv_dialog_cnt);
        btnAgain = (Button) findViewById(R.id.btn_again);
        if (noPrizeCnt == 0) {
            tvDialogCnt.setText("您的抽奖机会已用完");
            btnAgain.setText("确定");
        } else {
            tvDialogCnt.setText("您还有" + noPrizeCnt + "次抽奖机会");
            btnAgain.setText("再试一次");
        }
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no chances left the button opens MainActivity; otherwise it just finishes,
                // returning to the activity that launched this one.
                if (noPrizeCnt == 0) {
                    startActivity(new Intent(DrawDialogActivity1.this, MainActivity.class));
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

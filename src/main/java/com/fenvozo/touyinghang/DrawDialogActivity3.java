/*
 * Shows the result of one prize draw and how many draws are left. onCreate reads the kind of draw
 * from the "huodong" extra. It then reads only the matching group of extras: a name, a type and a
 * count. initComponent copies that count into noPrizeCnt, fills in the texts and wires the button.
 * noPrizeCnt is the only state the click listener reads. Zero sends the user to MainActivity, and
 * any other value just closes this screen. If huodong is neither 0 nor 1, nothing is read,
 * noPrizeCnt stays 0 and the tip text is left unset.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class DrawDialogActivity3 extends Activity {
    private TextView tvDialogInfoTip;
    private TextView tvDialogCnt;
    private Button btnAgain;

    private int jifenCnt;
    private int xychuanCnt;
    private int noPrizeCnt;
    private String jifenName;
    private String jifenType;
    private String xychuanName;
    private String xychuanType;

    /**
     * Selects which group of extras is used: 0 the jifen fields, 1 the xychuan fields. A missing
     * extra also gives 0.
     */
    private int huodong;//0积分抽奖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw1);
        // Registered with AppManager here and removed again in onDestroy, so the two calls must
        // stay paired.
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        huodong = intent.getIntExtra("huodong",0);
        if (huodong == 0){//未传递jifenCnt时默认值为0
            jifenName = intent.getStringExtra("jifenName");
            jifenType = intent.getStringExtra("jifenType");
            jifenCnt = intent.getIntExtra("jifenCnt",0);
        }else if(huodong == 1){//未传递xychuanCnt时默认值为0
            xychuanName = intent.getStringExtra("xychuanName");
            xychuanType = intent.getStringExtra("xychuanType");
            xychuanCnt = intent.getIntExtra("xychuanCnt",0);
        }

        initComponent();
    }

    public void initComponent() {
        if (huodong == 0){
            // noPrizeCnt takes the count of whichever group huodong picked. Both branches later
            // read only that value.
            noPrizeCnt = jifenCnt;
        }else if(huodong == 1){
            noPrizeCnt = xychuanCnt;
        }
        tvDialogInfoTip = (TextView) findViewById(R.id.info_tip);
        tvDialogCnt = (TextView) findViewById(R.id.tv_dialog_cnt);
        btnAgain = (Button) findViewById(R.id.btn_again);

        // The count decides the wording. For example, jifenCnt 0 gives "机会已用完" with button text
        // "确定", while jifenCnt 2 gives "您还有2次抽奖机会" with "再试一次".
        if(noPrizeCnt==0 ){
            if (huodong ==0){
                tvDialogInfoTip.setText("恭喜您获得" + jifenName + "个" + jifenType);
            }else if(huodong == 1){
                // The xychuan tip places a literal "%" between the name and the type, so a name of
                // "8" with type "T" reads as "8%T".
                tvDialogInfoTip.setText("恭喜您获得一张" + xychuanName + "%" + xychuanType);
            }
            tvDialogCnt.setText("您的抽奖机会已用完");
            btnAgain.setText("确定");
        }else{
            if (huodong ==0){
                tvDialogInfoTip.setText("恭喜您获得" + jifenName + "个" + jifenType);
            }else if(huodong == 1){
                tvDialogInfoTip.setText("恭喜您获得一张" + xychuanName + "%" +xychuanType);
            }
            tvDialogCnt.setText("您还有" + noPrizeCnt + "次抽奖机会");
            btnAgain.setText("再试一次");
        }

        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                判断如果次数为0则跳转回主页，否则直接finish()
                if (noPrizeCnt == 0){
                    // Opens MainActivity without calling finish(). This screen stays registered
                    // until its onDestroy runs.
                    startActivity(new Intent(DrawDialogActivity3.this, MainActivity.class));
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Confirms a top-up. It shows a bank line and the amount from the "charge" extra, and its button
 * opens a non-cancelable success dialog. The dialog's OK button starts AccountActivity. The
 * activity joins AppManager in onCreate and leaves it in onDestroy.
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 充值
 */
public class ActivityForInfoCharge extends BaseActivity {
    private TextView bankTv;
    private TextView chargeTv;
    private Button mButton;
    private int mCurrent=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_for_charge);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
        // Either way the tap ends in the success dialog.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrent != 0) {
                    dialogSuccess();
                } else {
                    dialogSuccess();
                }
            }
        });

    }

    @Override
    public void initComponent() {
        setTopBar(R.string.charge, R.drawable.ic_arrow_back);
        bankTv = (TextView) findViewById(R.id.bankcard_charge);
        chargeTv = (TextView) findViewById(R.id.charger_money);

        mButton = (Button) findViewById(R.id.charge_next_btn);
    }

    @Override
    public void initData() {

        bankTv.setText("银行卡信息：       " + "xxx银行");
        // getExtras() must be non-null. The value is concatenated without toString, so a bundle
        // lacking "charge" shows the text "null" instead of throwing.
        chargeTv.setText("充值金额：       "+getIntent().getExtras().get("charge")+"元");
    }

    private void dialogSuccess() {
        LayoutInflater inflater = getLayoutInflater();
        // Reuses the password_dialog layout, here given a success icon and top-up text.
        View viewLayout = inflater.inflate(R.layout.password_dialog, (ViewGroup) findViewById(R.id.password_dialog));
        TextView mtv = (TextView) viewLayout.findViewById(R.id.password_dialog_text);
        ImageView mImg = (ImageView) viewLayout.findViewById(R.id.dialog_img);
        mImg.setImageResource(R.drawable.icon_success);
        mtv.setText("充值成功");
        // Back and outside taps do not dismiss the dialog. OK starts AccountActivity on top,
        // leaving this activity on the stack.
        new AlertDialog.Builder(this).setTitle("").setCancelable(false).setView(viewLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(),AccountActivity.class));
            }
        }).show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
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

/*
 * Shows a confirmation screen after a quick-pay card is added. On creation it records in the
 * "person_card" preferences that a card exists and sets the status and button texts. The button
 * labelled "刷新" opens OtherPayCardActivity, while both the toolbar home item and the back key open
 * MainActivity.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class AddCardSuccessfulActivity extends BaseActivity
{
    private static final String TAG = AddCardSuccessfulActivity.class.getSimpleName();
    private TextView mSuccessfulCardText,mActivate_btn;
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_succesful_opened);
        // Paired with finishActivity in onDestroy, so the activity is added to AppManager on
        // creation and removed when destroyed.
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
        //刷新：打开快捷支付卡页面
        mActivate_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                mIntent = new Intent(getApplicationContext(), OtherPayCardActivity.class);
                startActivity(mIntent);

            }
        });

    }

    @Override
    public void initComponent()
    {
        setTopBar("快捷支付卡",0);

        mSuccessfulCardText = (TextView) findViewById(R.id.successful_account_text);
        mActivate_btn = (TextView) findViewById(R.id.activate_btn);
    }

    @Override
    public void initData()
    {
        //记录已添加快捷支付卡

        SharedPreferences OtherCardPrefers = getSharedPreferences("person_card", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = OtherCardPrefers.edit();//获取编辑器
        editor.putBoolean("exist",true);
        editor.apply();

        mSuccessfulCardText.setText("添加成功");
        mActivate_btn.setText("刷新");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is intercepted; it opens MainActivity without finishing this screen,
        // and the call still falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, and MainActivity is then started on top of it.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }


}

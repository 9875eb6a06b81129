/*
 * First step of a withdrawal: takes an amount from an edit text. If the amount is non-empty, it
 * opens AccountTranferNextActivity with the text under the "money" extra; otherwise it shows a
 * toast asking for an amount. Clicks reach transferoperation, which dispatches on view id.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 提现
 */
public class AccountTransferActivity extends BaseActivity {
    private EditText mEdittext;
    private Button mNext_btn;
    private String mAccountMoney;
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_transfer);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.transfer_layout, R.drawable.ic_arrow_back);
        mEdittext = (EditText) findViewById(R.id.account_transfer_edittext);
        mNext_btn = (Button) findViewById(R.id.account_transfer_next_step);
    }

    @Override
    public void initData() {

    }
    public void transferoperation(View v)
    {
        switch(v.getId())
        {
            case R.id.account_transfer_next_step:
                // Only emptiness is checked; any other text, such as "abc" or "0", is passed on
                // unchanged.
                if(mEdittext.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                }else
                {
                    mAccountMoney = mEdittext.getText().toString();
                    // The key "money" must match the one AccountTranferNextActivity reads in
                    // initData; that screen throws without it.
                    mIntent = new Intent(this,AccountTranferNextActivity.class).putExtra("money", mAccountMoney);
                    startActivity(mIntent);
                }
                break;
            default:break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes this screen, leaving no amount behind.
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

/*
 * Shows a confirmation screen with four rows: payee name, bank, account number and verification
 * amount, each a fixed label followed by padding and a value. It also has one button that opens
 * AccountSuccessfulActivity. onCreate registers the activity with AppManager, looks up views in
 * initComponent and then fills them in initData. onDestroy removes it from AppManager again.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

public class AccountSuccessConfirmActivity extends BaseActivity {

    /**
     * Looked up in initComponent and written once in initData.
     */
    private TextView mReceiptsPersonName, mReceiptsBank, mReceiptsAccount, mConfirmMoney, mReceiptsSave;
    private Button mSearchStatusAccount;
    /**
     * Start as empty strings; initData appends each one unchanged after its label.
     */
    private String NameOfBank = "";
    private String NameOfPerson = "";
    private String NameOfAccount = "";
    private String AccountMoney = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_success_confirm);
        AppManager.getAppManager().addActivity(this);
        // initData writes to the views that initComponent looks up, so swapping these two calls
        // would throw a NullPointerException.
        initComponent();
        initData();

        //查询邦定状态
        mSearchStatusAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only navigates; nothing is read from or sent by this screen.
                Intent mIntent = new Intent(getApplicationContext(),AccountSuccessfulActivity.class);
                startActivity(mIntent);
            }
        });
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.search_acheive, R.drawable.ic_arrow_back);
        mReceiptsPersonName = (TextView) findViewById(R.id.receipts_person_name);
        mReceiptsBank = (TextView) findViewById(R.id.receipts_bank);
        mReceiptsAccount = (TextView) findViewById(R.id.receipts_account);
        mConfirmMoney = (TextView) findViewById(R.id.confirm_money);
        mReceiptsSave = (TextView) findViewById(R.id.receipts_save);
        mSearchStatusAccount = (Button) findViewById(R.id.search_status_account);
    }

    @Override
    public void initData() {
        mReceiptsSave.setText("请使用尾号xxxx向以下账户转账即可完成激活");
        mReceiptsPersonName.setText("收款方全称" + "           " + NameOfPerson);
        mReceiptsBank.setText("收款方银行" + "         " + NameOfBank);
        mReceiptsAccount.setText("收款方账号" + "          " + NameOfAccount);
        mConfirmMoney.setText("验证金额" + "           " + AccountMoney);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow set by setTopBar finishes this screen, returning to whatever started
            // it.
            case android.R.id.home:
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches addActivity in onCreate, so AppManager does not keep holding a destroyed
        // activity.
        AppManager.getAppManager().finishActivity(this);
    }
}

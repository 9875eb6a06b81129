/*
 * Shows the user's other payment cards or, if none is recorded, a prompt to add one. The "exist"
 * flag in the "person_card" preferences is re-read in every onStart. onResume then rebuilds the
 * content view from it, so returning from BindOtherCardActivity can switch the screen from the
 * prompt to the card list. onCreate sets no layout, so initData and initComponent only run from
 * onResume after a layout is in place.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.touyinghang.adapter.OtherCardAdapter;
import com.fenvozo.touyinghang.event.InvestAccountQueryEvent;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

public class OtherPayCardActivity  extends BaseActivity{

    /**
     * Built once and reused; onDestroy dismisses it so it does not outlive the activity.
     */
    private Dialog mDialog = null;
    private Intent mIntent;
    private RecyclerView mRecyclerView;
    private OtherCardAdapter adapter;
    /**
     * Set only in onStart and read by onResume and onCreateOptionsMenu to choose between the empty
     * and list states.
     */
    private boolean isExist ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(OtherPayCardActivity.this);

    }

    /**
     * Despite its name, this sets up and shows the no-card prompt dialog, and it is only called
     * from onResume when no card exists. The null check builds the dialog on the first resume
     * only. Later resumes re-show the same instance and replace its key listener.
     */
    @Override
    public void initData() {
        setTopBar(R.string.other_bank_card, 0);
        if (mDialog == null) {
            mDialog = new Dialog(OtherPayCardActivity.this, R.style.MyDialog);
            mDialog.setContentView(R.layout.dialog_account_info);
            mDialog.setCanceledOnTouchOutside(false);
            TextView alertInfo = (TextView) mDialog.findViewById(R.id.account_alert_info);
            Button dialogButton = (Button) mDialog.findViewById(R.id.account_dialog_button);
            TextView backText = (TextView) mDialog.findViewById(R.id.dialog_setting_head_title);
            alertInfo.setText("您还未添加快捷支付卡，请先添加");
            dialogButton.setText("添加");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The dialog is dismissed before leaving so it is not showing when this
                    // activity resumes and shows it again.
                    mIntent = new Intent(getApplicationContext(),BindOtherCardActivity.class);
                    startActivity(mIntent);
                }
            });
            backText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    OtherPayCardActivity.this.finish();
                }
            });
        }
        mDialog.show();
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean flag = false;
                // Back while the dialog is up closes the whole activity, and returning true
                // consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.dismiss();
                    OtherPayCardActivity.this.finish();
                    flag = true;
                }

                return flag;
            }
        });
    }

    /**
     * Sets up the card list for the case where a card exists, using a fixed-size RecyclerView with
     * a vertical linear layout.
     */
    @Override
    public void initComponent() {
        setTopBar(R.string.other_bank_card, R.drawable.ic_arrow_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.other_pay_card_list_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OtherCardAdapter();
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * The add-card menu item is inflated only when a card exists; the prompt state offers adding
     * through the dialog instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isExist){
            getMenuInflater().inflate(R.menu.menu_add_card, menu);
        }

        return true;
    }

    @Override
    protected void onStart() {
        // The flag is read before super.onStart so it is current by the time onResume picks the
        // layout.
        SharedPreferences shp = getSharedPreferences("person_card",MODE_PRIVATE);
        isExist = shp.getBoolean("exist",false);
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // The layout is set in onResume, not onCreate, so each return to this screen re-applies
        // the latest flag.
        if (!isExist){
            setContentView(R.layout.card_first_bind);
            initData();
        }else {
            setContentView(R.layout.activity_other_pay_card);
            initComponent();
        }
        super.onResume();
    }

    /**
     * The body is empty, so received query events cause no action.
     */
    public void onEvent(InvestAccountQueryEvent event){

    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.add_pay_card_button:
                Intent intent = new Intent(this,BindOtherCardActivity.class);
                startActivity(intent);
                break;
            case  android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Both handled and unhandled items are still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) mDialog.dismiss();
        AppManager.getAppManager().finishActivity(this);
    }
}

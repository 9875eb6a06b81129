/*
 * Shows one of two protocol texts, chosen by the "emun" extra. A value of 1 selects the payment
 * protocol title and text. Any other value, including a missing extra, selects the registration
 * protocol. The value is read in onCreate before initComponent and initData, because both branch
 * on it.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;

/**
 * 协议页面：默认显示用户注册协议，emun=1 时显示支付协议
 */
public class ProtocolActivity extends BaseActivity {
    private TextView protocolText;
    /**
     * Read once from the intent. Only 1 is treated specially.
     */
    private int emun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        AppManager.getAppManager().addActivity(this);
        emun = getIntent().getIntExtra("emun", 0);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        // For example, emun 2 falls into the registration branch, the same as 0.
        setTopBar(emun == 1 ? R.string.pay_protocol_title : R.string.register_protocol_title, R.drawable.ic_arrow_back);
        protocolText = (TextView) findViewById(R.id.protocol_text);
    }

    @Override
    public void initData() {
        // Uses the same test as the title, so the title and text always match.
        protocolText.setText(emun == 1 ? R.string.pay_protocol_text : R.string.register_protocol_text);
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
        AppManager.getAppManager().finishActivity(this);
    }
}

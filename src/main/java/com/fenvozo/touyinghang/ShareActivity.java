/*
 * Shows the share layout with a top bar and looks up its button and text field. It registers with
 * AppManager in onCreate and is finished through it in onDestroy.
 */
package com.fenvozo.touyinghang;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fenvozo.touyinghang.util.AppManager;

public class ShareActivity extends BaseActivity {
    private Button mShare;
    private EditText editText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        AppManager.getAppManager().addActivity(this);


    }

    /**
     * onCreate does not call this method itself, so the title and view lookups depend on the
     * caller.
     */
    @Override
    public void initComponent() {
        setTopBar("分享测试", R.drawable.ic_arrow_back);
        mShare = (Button)findViewById(R.id.share_button);
        editText = (EditText)findViewById(R.id.share_editText);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Plain activity that only shows the testdialog layout.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.os.Bundle;

public class TestDialog extends  Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testdialog);
    }

}

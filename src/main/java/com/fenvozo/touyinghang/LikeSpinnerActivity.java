/*
 * Acts as a list picker for the screen that starts it. It lists the strings from the "type" extra,
 * optionally shows a title and a city line, and returns the tapped item with its index. It extends
 * Activity directly, not BaseActivity, and does not register with AppManager.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表选择页(仿下拉框)：显示 "type" 中的各项，选中后以结果码 1 返回 "str"(选中的文字)和 "position"(下标)。
 */
public class LikeSpinnerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_spinner);

        // Declared final so that the click listener can look up the tapped text by position.
        final String[] items = getIntent().getStringArrayExtra("type");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.like_spinner_title)).setText(title);
        }
        // 选择支行时显示所在城市
        if (getIntent().getBooleanExtra("branch_flag", false)) {
            // Shown only when branch_flag is true. Otherwise the view keeps its layout visibility.
            TextView city = (TextView) findViewById(R.id.like_spinner_city);
            city.setText("所在城市：" + getIntent().getStringExtra("cityName"));
            city.setVisibility(View.VISIBLE);
        }

        ListView listView = (ListView) findViewById(R.id.like_spinner_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.like_spinner_item, R.id.like_spinner_text,
                items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("str", items[position]);
                data.putExtra("position", position);
                // RESULT_FIRST_USER is 1. For example, tapping the third row returns "str" with
                // that row's text and "position" 2. Pressing back instead returns the default
                // cancelled result with no data.
                setResult(RESULT_FIRST_USER, data);
                finish();
            }
        });
    }
}

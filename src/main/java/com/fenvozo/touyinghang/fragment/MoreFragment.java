/*
 * Shows a "more" menu as a ListView whose rows pair each string from the more_left_text array with
 * the image at the same index in PictureAccount.more_left_img. onCreateView inflates the view and
 * loads the texts; onActivityCreated then attaches the adapter and click listener, once the
 * activity exists. Tapping row 0, 2 or 3 opens the about, settings or feedback screen, and
 * feedback is started for a result with request code 1.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvozo.touyinghang.AboutUsActivity;
import com.fenvozo.touyinghang.FeedbackActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.SettingActivity;
import com.fenvozo.touyinghang.picture.PictureAccount;

/**
 * 更多
 */
public class MoreFragment extends Fragment {
    private View view;
    private ListView moreListview;
    /**
     * Row labels. Their count sets the number of rows, so PictureAccount.more_left_img needs at
     * least as many entries or getView fails on the later rows.
     */
    private String[] more_text;
    private int[] more_left_img;
    private Intent mCurrentIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        initComponent();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        moreListview.setAdapter(new MyAdapter(getActivity()));
        moreListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the string array. A tap on an unlisted position,
                // such as 1, does nothing.
                switch (position) {
                    case 0:
                        //About
                        mCurrentIntent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(mCurrentIntent);
                        break;
                    case 2:
                        //设置
                        mCurrentIntent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(mCurrentIntent);
                        break;
                    case 3:
                        //反馈
                        mCurrentIntent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivityForResult(mCurrentIntent, 1);
                        break;
                }
            }
        });
    }

    private void initComponent() {
        moreListview = (ListView) view.findViewById(R.id.more_ListView);
    }

    private void initData() {
        more_left_img = getResources().getIntArray(R.array.more_left_img);
        more_text = getResources().getStringArray(R.array.more_left_text);
    }


    /**
     * Keeps a row's label and image views in the row's tag, so a recycled row does not repeat the
     * findViewById lookups.
     */
    private class ViewHolder {

        private TextView Text = null;
        private ImageView leftImageview = null;
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {

            return more_text.length;
        }

        public Object getItem(int i) {

            return more_text[i];
        }

        public long getItemId(int i) {

            return i;
        }

        /**
         * Inflates and tags a row only when the ListView passes no recycled row. In both cases the
         * label and image are bound again for the given position, because a recycled row still
         * shows data from another position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.more_listview, parent, false);
                holder = new ViewHolder();
                holder.leftImageview = (ImageView) convertView.findViewById(R.id.more_left_img);
                holder.Text = (TextView) convertView.findViewById(R.id.more_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.Text.setText(more_text[position]);
            holder.leftImageview.setImageResource(PictureAccount.more_left_img[position]);
            return convertView;
        }
    }
}

/*
 * Shows an about screen as a list whose row labels and right-hand texts come from the left_text
 * and right_text string arrays, and acts on taps on rows 1, 3 and 4. Rows 1 and 4 open
 * TransportDialogActivity with an "opt" extra of 0 or 1. Row 3 starts an AppUpdataTask with the
 * installed version code. Its result comes back through EventBus as an AppUpdataEvent, which
 * onEvent turns into an update dialog or a toast. The activity receives events only between
 * onStart and onStop, and it is added to AppManager in onCreate and removed in onDestroy.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.AppUpdataEvent;
import com.fenvozo.touyinghang.task.other.AppUpdataTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.AppUpdataUtil;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {
    private ListView aboutListview;
    private MyAdapter myAdapter;
    /**
     * Right-hand texts, indexed like leftText; getView reads rightText[i] for every row except row
     * 3.
     */
    private String[] rightText;
    private String[] leftText;
    private PackageManager manager;
    /**
     * Package info of this app, filled in initComponent; it is left null when the lookup throws.
     * Its versionCode is sent with the update check and compared in onEvent.
     */
    private PackageInfo info = null;
    /**
     * A new task is created on each tap of row 3.
     */
    private AppUpdataTask appUpdataTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        AppManager.getAppManager().addActivity(this);
        // initComponent creates the adapter and initData fills the arrays, and both run before
        // setAdapter, because getCount reads leftText.length as soon as the adapter is attached.
        initComponent();
        initData();
        aboutListview.setAdapter(myAdapter);
        aboutListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent intent;
                // Positions are rows of left_text; only rows 1, 3 and 4 react, the same rows that
                // show the side image in getView.
                switch (position) {
                    case 1:
                        intent = new Intent(AboutUsActivity.this, TransportDialogActivity.class);
                        intent.putExtra("opt", 0);
                        startActivity(intent);
                        break;
                    case 3:
                        // The installed version code goes with the request; the answer arrives
                        // later in onEvent, not here.
                        appUpdataTask = new AppUpdataTask(AboutUsActivity.this, info.versionCode);
                        appUpdataTask.setShowDialog(true);
                        appUpdataTask.execute();
                        break;
                    case 4:
                        intent = new Intent(AboutUsActivity.this, TransportDialogActivity.class);
                        intent.putExtra("opt", 1);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * EventBus calls this by name for AppUpdataEvent while the activity is registered. Every path
     * that does not find a newer server version ends in the same "already latest" toast. For
     * example, installed versionCode 5 and server version 6 shows the dialog, while server version
     * 5 only toasts.
     */
    public void onEvent(AppUpdataEvent event) {
        Integer version;
        String url;
        Boolean flag;
        if (event.getResponseEntity() != null) {
            if (ServiceCode.UPLOAD_APK_SUCCESS.equals(event.getResponseEntity().getResultCode())) {
                version = event.getResponseEntity().getBody().getVersion();
                url = event.getResponseEntity().getBody().getUrl();
                flag = event.getResponseEntity().getBody().getForceFlag();
                if (info.versionCode < version) {
                    // A missing force flag is treated as false before it is passed to the dialog.
                    flag = flag == null ? false : flag;
                    AppUpdataUtil.showUpdataDialog(AboutUsActivity.this,
                            event.getResponseEntity().getBody().getDescription(), url,
                            1, flag);
                } else {
                    StringUtils.toastText("您已是最新版本了!", AboutUsActivity.this, Toast.LENGTH_SHORT);
                }

            } else {
                StringUtils.toastText("您已是最新版本了!", AboutUsActivity.this, Toast.LENGTH_SHORT);
            }
        } else {
            StringUtils.toastText("您已是最新版本了!", AboutUsActivity.this, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.aboutus, R.drawable.ic_arrow_back);
        aboutListview = (ListView) findViewById(R.id.about_ListView);
        myAdapter = new MyAdapter(this);
        // These arrays are only sized here; initData replaces them with the resource arrays
        // themselves.
        rightText = new String[getResources().getStringArray(R.array.right_text).length];
        leftText = new String[getResources().getStringArray(R.array.left_text).length];

        manager = getPackageManager();
        // 获取包的版本信息
        try {
            // Flags 0 asks for no extra data; only versionCode and versionName are used.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        rightText = getResources().getStringArray(R.array.right_text);
        leftText = getResources().getStringArray(R.array.left_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so a result posted while the
        // activity is stopped does not reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MyAdapter(Context mContext) {
            context = mContext;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {


            // The row count follows leftText, so right_text needs at least as many entries for the
            // rows that read it.
            return leftText.length;
        }

        @Override
        public Object getItem(int i) {
            return leftText[i];
        }

        @Override
        public long getItemId(int i) {
            // Every id is 0; the click listener works by position only.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
            if (view == null) {

                view = mInflater.inflate(R.layout.aboutus_listview, viewGroup, false);
                holder = new ViewHolder();
                holder.mLefttext = (TextView) view.findViewById(R.id.left_text);
                holder.mRighttext = (TextView) view.findViewById(R.id.right_text);
                holder.mImageView = (ImageView) view.findViewById(R.id.iv_aboutus);
                holder.mSmallLog = (ImageView) view.findViewById(R.id.iv_small_log);
                holder.mWeixin = (ImageView) view.findViewById(R.id.iv_small_weixin);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.mLefttext.setText(leftText[i]);// 左侧文字
            // Each branch sets all three visibilities, because a recycled row keeps whatever the
            // row it last showed had set.
            if (i == 3) {
                // Row 3 shows the app_version string followed by the versionName, looked up again
                // on each bind, so rightText[3] is never shown.
                try {
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    holder.mRighttext.setText(getResources().getString(R.string.app_version) + pi.versionName);
                    holder.mRighttext.setVisibility(View.VISIBLE);
                    holder.mSmallLog.setVisibility(View.GONE);
                    holder.mWeixin.setVisibility(View.GONE);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else if (i == 4) {
                holder.mRighttext.setText(rightText[i]);// 右侧文字
                holder.mRighttext.setVisibility(View.GONE);
                holder.mSmallLog.setVisibility(View.VISIBLE);
                holder.mWeixin.setVisibility(View.GONE);
            } else if (i == 1) {
                holder.mRighttext.setText(rightText[i]);// 右侧文字
                holder.mRighttext.setVisibility(View.VISIBLE);
                holder.mSmallLog.setVisibility(View.GONE);
                holder.mWeixin.setVisibility(View.VISIBLE);
            } else {
                holder.mRighttext.setText(rightText[i]);// 右侧文字
                holder.mRighttext.setVisibility(View.VISIBLE);
                holder.mSmallLog.setVisibility(View.GONE);
                holder.mWeixin.setVisibility(View.GONE);
            }
            if (i == 1 || i == 3 || i == 4) {
                holder.mImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the image's space so all rows line up.
                holder.mImageView.setVisibility(View.INVISIBLE);
            }


            return view;
        }

        private class ViewHolder {
            private TextView mLefttext = null;
            private TextView mRighttext = null;
            private ImageView mImageView = null;
            private ImageView mSmallLog = null;
            private ImageView mWeixin = null;
        }
    }

    // 标题栏返回按钮生效
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the item is still passed to the superclass.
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
        // Removes this activity from AppManager, pairing with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

/*
 * Builds the settings screen, whose list rows depend on whether the user has an investment
 * account, and handles logging out. initComponent, then initData, then setAdapter must run in that
 * order: the first sets application, the second reads it to pick the row labels, and the adapter
 * then counts those labels. Row clicks and quitSet start tasks that report back through EventBus
 * to the onEvent handlers. These handlers only receive events between onStart and onStop. A
 * successful logout response leads to logout, which clears stored login data and application
 * state, finishes the screen and posts a sticky QuitEvent.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.QuitLoginRes;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.account.InvestAccountQueryResBody;
import com.fenvozo.touyinghang.event.InvestAccountQueryEvent;
import com.fenvozo.touyinghang.event.QuitEvent;
import com.fenvozo.touyinghang.event.QuitLoginEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.QuitLoginTask;
import com.fenvozo.touyinghang.task.account.InvestAccountQueryTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

public class MainSettingActivity extends BaseActivity {
    /**
     * Shared by every click path and reassigned each time a new screen is opened; it only holds
     * the most recently launched intent.
     */
    private Intent mCurrentIntent;

    /**
     * Row labels that the adapter reads directly, so getCount and getView always reflect the
     * current array.
     */
    private String[] settingText;
    private MyAdapter myAdapter;
    private ListView settingListView;
    private TyhApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
        settingListView.setAdapter(myAdapter);
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.setting, R.drawable.ic_arrow_back);
        application = (TyhApplication) getApplication();
        settingListView = (ListView) findViewById(R.id.main_setting_ListView);
        myAdapter = new MyAdapter(this);
        // The presized empty array exists only until initData replaces it with a resource array.
        settingText = new String[getResources().getStringArray(R.array.setting_text).length];

    }

    @Override
    public void initData() {
        // Without an account the shorter label array is used, so positions shift; getView must use
        // the matching position-to-screen mapping.
        if (!application.getHasInvestAccount()){
            settingText = getResources().getStringArray(R.array.setting_text_no_account);
        }else {
            settingText = getResources().getStringArray(R.array.setting_text);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the result of the investment account query started from row 1. A null response is
     * ignored silently. On success the accounts are stored in the application before
     * ChangePayActivity opens with extra "mainsetting" = 1. Any code other than success or
     * not-exists shows a generic retry toast.
     */
    public void onEvent(InvestAccountQueryEvent event){
        ResponseEntity<InvestAccountQueryResBody> resBodyResponseEntity = event.getResBodyResponseEntity();
        if (resBodyResponseEntity!=null){
            switch (event.getResBodyResponseEntity().getResultCode()) {
                case ServiceCode.IVEST_ACCOUNT_QUERY_SUCCESS:
                    InvestAccountQueryResBody resBodyResponseEntityBody = resBodyResponseEntity.getBody();
                    application.setUserInvestAccounts(resBodyResponseEntityBody.getInvestAccounts());
                    Intent intent = new Intent(this,ChangePayActivity.class).putExtra("mainsetting",1);
                    startActivity(intent);
                    break;
                case ServiceCode.IVEST_ACCOUNT_QUERY_NOT_EXISTS:
                    StringUtils.toastText("您还没开通投资账户",this, Toast.LENGTH_SHORT);
                    break;
                default:
                    StringUtils.toastText("获取数据失败,请重试!", MainSettingActivity.this, Toast.LENGTH_SHORT);
                    break;
            }

        }
    }

    /**
     * Handles the logout response. A null response does nothing, and result codes other than the
     * three listed are also ignored. Only the success code triggers logout.
     */
    public void onEvent(QuitLoginEvent event) {
        ResponseEntity<QuitLoginRes> responseEntity = event.getResponseEntity();
        if (responseEntity != null) {
            String resultCode = responseEntity.getResultCode();
            switch (resultCode) {
                case ServiceCode.USER_QUIT_SUCCESS://成功
                    logout();
                    break;
                case ServiceCode.USER_QUIT_FAILED:
                    StringUtils.toastText("退出失败", MainSettingActivity.this, Toast.LENGTH_SHORT);
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    StringUtils.toastText("系统内部异常", MainSettingActivity.this, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                finish();
                break;
            case R.id.about_setting :
                mCurrentIntent = new Intent(this, MoreAboutActivity.class);
                startActivity(mCurrentIntent);
                break;
            default:
                break;
        }
        // The selection is still passed to the superclass after home or about is handled.
        return super.onOptionsItemSelected( item);
    }

    /**
     * Takes a View, the signature Android requires for a layout android:onClick handler. Assumes
     * getUserInfo() is non-null, so it relies on a logged-in user.
     */
    public void quitSet(View v){
        new QuitLoginTask(application.getUserInfo().getUserId(),this).execute();
    }

    /**
     * Marks the stored login as quit, drops the saved gesture and its on-switch, then resets every
     * user field in the application. The sticky post comes last and keeps the event, so
     * subscribers that register after this activity finishes still receive QuitEvent.
     */
    private void logout() {
        SharedPreferences userLogin = getSharedPreferences("user_login", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = userLogin.edit();
        mEditor.putBoolean("quit_flag", true);
        mEditor.putBoolean("login_flag", false);
        mEditor.apply();
        // 清除保存的手势信息
        SharedPreferences gestureSp = getSharedPreferences("user_gesture", MODE_PRIVATE);
        SharedPreferences.Editor gestureEditor = gestureSp.edit();
        gestureEditor.remove("user_gesture");
        gestureEditor.apply();

        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences( MainSettingActivity.this);
        SharedPreferences.Editor edi = shp.edit();
        edi.remove("pre_gesture_on");
        edi.apply();

        application.setLoginFlag(false);
        application.setUserInfo(null);
        application.setUserRealAccount(null);
        application.setUserInvestAccounts(null);
        application.setAccountRefresh(false);
        application.setProject(null);
        application.setNickName(null);
        application.setProjectId(null);
        application.setArticleId(null);
        application.setGestureLogin(false);
        application.setLoginFlag(false);
        application.setFlagOpen(false);
        application.setHasInvestAccount(false);
        MainSettingActivity.this.finish();
        EventBus.getDefault().postSticky(new QuitEvent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }


    /**
     * List adapter over settingText that recycles row views through a ViewHolder kept in the view
     * tag.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public MyAdapter(Context mContext) {
            this.context = mContext;
            this.mInflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return settingText.length;
        }

        public Object getItem(int position) {
            return settingText[position];
        }

        public long getItemId(int position) {
            // Every row reports id 0; the list only uses positions here.
            return 0;
        }

        /**
         * Because position is captured in the listener, a fresh listener is set on every bind.
         * This means a recycled row never keeps the action of the position it showed before.
         */
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            if (contentView == null) {
                contentView = mInflater.inflate(R.layout.setting_listview,
                        parent, false);
                holder = new ViewHolder();
                holder.mSettingText = (TextView) contentView
                        .findViewById(R.id.main_setting_item);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();

            }
            // 设置listView中行的内容
            holder.mSettingText.setText(settingText[position]);

            // The mapping is chosen at bind time from the same flag initData used. With an
            // account, positions are 0 password, 1 account query (asynchronous, result in onEvent)
            // and 2 gesture. Without one, they are 0 password and 1 gesture.
            if (application.getHasInvestAccount()){
                contentView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        switch (position) {
                            case 0:
                                mCurrentIntent = new Intent(
                                        MainSettingActivity.this,
                                        LogPasswordReplacedActivity.class);
                                startActivity(mCurrentIntent);
                                break;
                            case 1:
                                new InvestAccountQueryTask(application.getUserInfo().getUserId(),MainSettingActivity.this).execute();
                                break;
                            case 2:
                                mCurrentIntent = new Intent(
                                        MainSettingActivity.this,
                                        GestureMainActivity.class);
                                startActivity(mCurrentIntent);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }else {
                contentView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        switch (position) {
                            case 0:
                                mCurrentIntent = new Intent(
                                        MainSettingActivity.this,
                                        LogPasswordReplacedActivity.class);
                                startActivity(mCurrentIntent);
                                break;
                            case 1:

                                mCurrentIntent = new Intent(
                                        MainSettingActivity.this,
                                        GestureMainActivity.class);
                                startActivity(mCurrentIntent);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
            return contentView;
        }

        private class ViewHolder {
            private TextView mSettingText = null;
        }
    }
}

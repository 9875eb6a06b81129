/*
 * Shows the account screen: a header with nickname, masked phone number and head image above a
 * list of menu rows. onCreateView inflates the view once and starts a LoadAccountInfoTask for a
 * user id taken from the arguments, the application's user or shared preferences. The result comes
 * back as a LoadAccountInfoEvent, which fills the header, stores the user in TyhApplication and
 * attaches the adapter. Events are received only between onStart, which registers with EventBus,
 * and onStop, which unregisters. Row taps either open other screens directly or run a
 * RealAccountQueryTask, whose RealAccountQueryEvent chooses between the account screen and the
 * binding screen.
 */
package com.fenvozo.touyinghang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.AboutUsActivity;
import com.fenvozo.touyinghang.AccountActivity;
import com.fenvozo.touyinghang.AccountInfoActivity;
import com.fenvozo.touyinghang.ActivityInvestAll;
import com.fenvozo.touyinghang.BindElectricActivity;
import com.fenvozo.touyinghang.CollectNewsActivity;
import com.fenvozo.touyinghang.MainSettingActivity;
import com.fenvozo.touyinghang.PrizeListActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TradeLogActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.event.LoadAccountInfoEvent;
import com.fenvozo.touyinghang.event.RealAccountQueryEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.picture.PictureAccount;
import com.fenvozo.touyinghang.task.account.RealAccountQueryTask;
import com.fenvozo.touyinghang.task.user.LoadAccountInfoTask;
import com.fenvozo.touyinghang.util.ChTools;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.view.CircleImageView;

import de.greenrobot.event.EventBus;

public class AccountFragment extends Fragment {

    /**
     * Holds state shared with other screens: nickname, current UserInfo, real account and the
     * invest-account flag. It is set in onCreateView, so later callbacks rely on the view having
     * been created first.
     */
    private TyhApplication application;
    private ListView mAccountListview;
    private Context mContext;
    private AccountAdapter mAccountAdapter;
    /**
     * mRootView survives view recreation so the list and header are built only once. mHeadView is
     * the list header that getHeadView inflates, and later lookups of nickname, phone and image go
     * through it.
     */
    View mRootView, mHeadView;
    /**
     * Reused for every navigation. Each handler builds a fresh Intent into it before starting an
     * activity.
     */
    private Intent mCurrentIntent;
    /**
     * The body of the last successful user query. Rows 1 to 3 read its counts when tapped, so it
     * must be set before the adapter is attached.
     */
    private UserInfo userInfo;
    private Button mButton;
    private String nick_name = "";
    private RelativeLayout mLayout;
    private CircleImageView mHeadImage;
    private boolean Login_Flag = false;
    private int LOGIN_CODE = 0;
    private EditText edAccount;
    private EditText edPsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Only the first call inflates and starts a load. Later calls return the same tree after
        // removing it from its old parent, because a view that still has a parent cannot be added
        // to a new container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_account, container, false);
            initComponent();
            // The header is added before any adapter is set, which older ListView versions
            // require.
            mAccountListview.addHeaderView(getHeadView());
            application = (TyhApplication) getActivity().getApplication();
            // The user id comes from the "user_id" argument first, then from the application's
            // current user, and last from the "user_id" key of the "user_id" preferences file.
            // That key defaults to "" when it is absent.
            if (getArguments() == null) {
                UserInfo userInfo = application.getUserInfo();
                if (userInfo != null) {
                    new LoadAccountInfoTask(userInfo.getUserId(), getActivity()).execute();
                } else {
                    SharedPreferences sp = mContext.getSharedPreferences("user_id", Context.MODE_PRIVATE);
                    String value = sp.getString("user_id", "");
                    new LoadAccountInfoTask(value, getActivity()).execute();
                }
            } else {
                new LoadAccountInfoTask(getArguments().getString("user_id"), getActivity()).execute();
            }

        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the nickname and head image are re-read after returning from
        // another screen.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The header text and application user state change only when the result code is "0010700".
     * The header click listener is set on every event, whatever the code, and the adapter once a
     * user has been loaded.
     */
    public void onEvent(LoadAccountInfoEvent event) {
        ResponseEntity<UserInfo> userInfoResponseEntity = event.getUserInfoResponseEntity();
        if (ServiceCode.USER_QUERY_SUCCESS.equals(userInfoResponseEntity.getResultCode())) {
            userInfo = userInfoResponseEntity.getBody();
            // The id from the arguments, or else the application's current id, overwrites whatever
            // id the response body carried. With neither, the body's id stays.
            if (getArguments() != null) {
                userInfo.setUserId(getArguments().getString("user_id"));
            } else if (application.getUserInfo() != null) {
                userInfo.setUserId(application.getUserInfo().getUserId());
            }
            // The nickname is also kept in the application, so initData and the header click can
            // read it after this event.
            nick_name = userInfo.getNickName();
            application.setNickName(nick_name);
            application.setUserInfo(userInfo);
            ((TextView) mHeadView.findViewById(R.id.account_nickname)).setText(userInfo.getNickName() == null ? "" : userInfo.getNickName());
            ((TextView) mHeadView.findViewById(R.id.account_phone)).setText(ChTools.hintPhoneInfo(userInfo.getPhoneNum()));
        }
        mLayout = (RelativeLayout) mHeadView.findViewById(R.id.fragment_account_header_relative);
        // Opens AccountInfoActivity with request code 1, and onActivityResult later reads the
        // edited nickname back. The user is read from the application at click time, not when the
        // listener is set.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentIntent = new Intent(view.getContext(),AccountInfoActivity.class);
                mCurrentIntent.putExtra("nick_name", application.getNickName());
                // A user name that StringUtils.isEmpty rejects is sent as an empty string rather
                // than left out of the extras.
                if (!StringUtils.isEmpty(application.getUserInfo().getUserName())) {
                    mCurrentIntent.putExtra("user_name", application.getUserInfo().getUserName());
                } else {
                    mCurrentIntent.putExtra("user_name", "");
                }
                startActivityForResult(mCurrentIntent, 1);
            }
        });
        // The prize count picks which menu list the adapter shows. Setting the adapter again makes
        // the list rebuild its rows for that count. Its rows read userInfo, so with none loaded yet
        // the list stays empty.
        if (userInfo != null) {
            mAccountAdapter.setPrizeCount(userInfo.getPrizeCount());
            mAccountListview.setAdapter(mAccountAdapter);
        }
    }

    /**
     * Handles the real-account query started from row 0 of either list. A null response entity
     * means the request failed, so a network-error toast is shown. Result codes other than the
     * three handled below are ignored.
     */
    public void onEvent(RealAccountQueryEvent event) {
        if (event.getResponseEntity() != null) {
            switch (event.getResponseEntity().getResultCode()) {
                case ServiceCode.REALACCOUNT_QUERY:
                    // The account found is stored in the application before AccountActivity opens.
                    application.setUserRealAccount(event.getResponseEntity().getBody().getUserRealAccount());
                    mCurrentIntent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(mCurrentIntent);
                    break;
                case ServiceCode.REALACCOUNT_NOT_EXISTS:
                    // No account exists yet, so the binding screen opens with empty name, number
                    // and identity fields. Only the user id is filled, from the arguments when
                    // present and otherwise from the application's user.
                    if(getArguments() != null){
                        mCurrentIntent = new Intent(getActivity(), BindElectricActivity.class)
                                .putExtra("accountName", "")
                                .putExtra("accountNo", "")
                                .putExtra("identityCode", "")
                                .putExtra("userId", getArguments().getString("user_id"));
                        startActivity(mCurrentIntent);
                    }else{
                        mCurrentIntent = new Intent(getActivity(), BindElectricActivity.class)
                                .putExtra("accountName", "")
                                .putExtra("accountNo", "")
                                .putExtra("identityCode", "")
                                .putExtra("userId", application.getUserInfo().getUserId());
                        startActivity(mCurrentIntent);
                    }
                    break;

                case ServiceCode.SYSTEM_ERROR:
                    Toast.makeText(getActivity(), "系统内部异常", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any result with code 1 is read as carrying a "nickname"
        // extra. Only the header text changes; the application's stored nickname is left as it
        // was.
        if(resultCode==1){
            ((TextView)mHeadView.findViewById(R.id.account_nickname)).setText(data.getExtras().getString("nickname"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_setting, menu);
    }

    /**
     * Only the setting item is handled here, and the superclass result is returned in every case.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_setting:
                mContext.startActivity(new Intent(mContext, MainSettingActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Login_Flag = true;
        super.onPause();

    }

    private void initComponent() {
        mAccountListview = (ListView) mRootView.findViewById(R.id.fragment_account_listview);
        // The adapter is created here but attached only after a successful user load, because its
        // rows read userInfo.
        mAccountAdapter = new AccountAdapter(getActivity());
    }

    private void initData() {
        ((TextView) mHeadView.findViewById(R.id.account_nickname)).setText(application.getNickName());
        mHeadImage = (CircleImageView) mHeadView.findViewById(R.id.fragment_account_header_img);
        mHeadImage.setBorderWidth(0);
        Bitmap bt = null;
        String headPath;
        // The head image path is built from the user id, for example id "42" gives
        // "/sdcard/myHead/42head.jpg". The argument id wins over the application's user id. With
        // neither, the method returns and the image is left unchanged.
        if(getArguments() != null){
            headPath = "/sdcard/myHead/" + getArguments().getString("user_id") + "head.jpg";
            bt = BitmapFactory.decodeFile(headPath);
        }else if(application.getUserInfo() != null){
            headPath = "/sdcard/myHead/" + application.getUserInfo().getUserId() + "head.jpg";
            bt = BitmapFactory.decodeFile(headPath);
        }else{
            return;
        }
        // decodeFile returns null when the file is missing or cannot be decoded. In that case the
        // image already shown stays.
        if (bt != null) {
            Drawable drawable = new BitmapDrawable(bt);
            mHeadImage.setImageDrawable(drawable);
        }
    }

    /**
     * Serves one of two menus. With a prize count of null or 0 it uses account_list and
     * PictureAccount.account_left_img. Otherwise it uses account_list_draw and
     * account_left_img_draw, which add a prize-list row. Text and icon are both looked up by row
     * position, so each string array and its icon array must be at least as long as the list.
     */
    private class AccountAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private Integer prizeCount;

        private AccountAdapter(Context mcontext) {
            context = mcontext;
            mInflater = LayoutInflater.from(context);
        }
        public void setPrizeCount(Integer prizeCount) {
            this.prizeCount = prizeCount;
        }
        @Override
        public int getCount() {
            // The count matches the array that getView indexes. For example, a prize count of 3
            // selects account_list_draw.
            return prizeCount == null || prizeCount == 0 ? getResources().getStringArray(R.array.account_list).length :
                    getResources().getStringArray(R.array.account_list_draw).length;
        }

        @Override
        public Object getItem(int i) {
            // Rows carry no item object or id. Clicks are handled by the listener set in getView,
            // not through the list's item callbacks.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled row views keep their child views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.fragment_account_listview_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_account_item = (TextView) view.findViewById(R.id.fragment_account_listview_textview);
                viewHolder.img_account_item = (ImageView) view.findViewById(R.id.fragment_account_listview_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (prizeCount == null || prizeCount == 0) {
                viewHolder.tv_account_item.setText(getResources().getStringArray(R.array.account_list)[i]);
                viewHolder.img_account_item.setImageResource(PictureAccount.account_left_img[i]);
                // A new listener is set on every bind, capturing position i. A recycled view
                // therefore always acts for its current row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (i) {
                            case 0:
                                // The query runs only when HttpUtil reports a connection, and its
                                // result arrives in onEvent(RealAccountQueryEvent).
                                if (HttpUtil.getInstance(getActivity()).isConnection())
                                    new RealAccountQueryTask(application.getUserInfo().getUserId(), getActivity()).execute();
                                else
                                    Toast.makeText(getActivity(), "网络链接有错,请设置您的网络", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                // The Boolean is unboxed in the test below. Both an unset invest
                                // flag and an invest count of 0 show the same no-record toast.
                                Boolean hasInvestAccount = application.getHasInvestAccount();
                                if (!hasInvestAccount) {
                                    StringUtils.toastText("暂无投资记录", getActivity(), Toast.LENGTH_SHORT);
                                } else if (userInfo.getInvestCount() == 0) {
                                    StringUtils.toastText("暂无投资记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), ActivityInvestAll.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 2:
                                // Trade and collection rows open their lists only when userInfo
                                // reports a non-zero count; otherwise they show a toast.
                                if (userInfo.getOrderCount() == 0) {
                                    StringUtils.toastText("暂无交易记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), TradeLogActivity.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 3:
                                if (userInfo.getCollectCount() == 0) {
                                    StringUtils.toastText("暂无收藏记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), CollectNewsActivity.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 4:
                                // In the plain menu row 4 is "about us", while in the prize menu
                                // row 4 is the prize list and row 5 is "about us".
                                mCurrentIntent = new Intent(getActivity(), AboutUsActivity.class);
                                startActivity(mCurrentIntent);
                                break;
                        }
                    }
                });
            } else {
                viewHolder.tv_account_item.setText(getResources().getStringArray(R.array.account_list_draw)[i]);
                viewHolder.img_account_item.setImageResource(PictureAccount.account_left_img_draw[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (i) {
                            case 0:
                                // Rows 0 to 3 behave exactly as in the plain menu, so a change to
                                // one branch usually needs the same change in the other.
                                if (HttpUtil.getInstance(getActivity()).isConnection())
                                    new RealAccountQueryTask(application.getUserInfo().getUserId(), getActivity()).execute();
                                else
                                    Toast.makeText(getActivity(), "网络链接有错,请设置您的网络", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Boolean hasInvestAccount = application.getHasInvestAccount();
                                if (!hasInvestAccount) {
                                    StringUtils.toastText("暂无投资记录", getActivity(), Toast.LENGTH_SHORT);
                                } else if (userInfo.getInvestCount() == 0) {
                                    StringUtils.toastText("暂无投资记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), ActivityInvestAll.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 2:
                                if (userInfo.getOrderCount() == 0) {
                                    StringUtils.toastText("暂无交易记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), TradeLogActivity.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 3:
                                if (userInfo.getCollectCount() == 0) {
                                    StringUtils.toastText("暂无收藏记录", getActivity(), Toast.LENGTH_SHORT);
                                } else {
                                    mCurrentIntent = new Intent(getActivity(), CollectNewsActivity.class);
                                    startActivity(mCurrentIntent);
                                }
                                break;
                            case 4:
                                mCurrentIntent = new Intent(getActivity(), PrizeListActivity.class);
                                startActivity(mCurrentIntent);
                                break;
                            case 5:
                                mCurrentIntent = new Intent(getActivity(), AboutUsActivity.class);
                                startActivity(mCurrentIntent);
                                break;
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Caches a row's text and icon views. It is stored as the row view's tag.
     */
    private class ViewHolder {
        private TextView tv_account_item;
        private ImageView img_account_item;
    }

    private View getHeadView() {
        // The header is inflated without a parent, so the layout parameters on its XML root are
        // not applied.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account_header, null);
        return mHeadView;
    }



}

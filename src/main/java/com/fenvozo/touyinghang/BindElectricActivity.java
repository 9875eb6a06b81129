/*
 * Binds or opens an electronic bank account in three steps, each shown as a fragment in the
 * container R.id.fl_ch of one activity. The first fragment fetches the channel list with
 * QueryPlatformConfigTask. Picking a channel stores its code and name in static fields and runs
 * CheckEleAccountTask. The result event then shows the second fragment (check name and ID of an
 * existing account through MatchEleAccountTask), shows the third fragment (open a new account
 * using an SMS code from SendCodeTask, then InvestAccountAddTask), or goes to PayPasswordActivity.
 * Every task result comes back as an EventBus event, handled by onEvent methods that are only
 * registered between each fragment's onStart and onStop. The static fragmentManager, name and code
 * must be set by onCreate and by the channel pick before the later fragments read them.
 */
package com.fenvozo.touyinghang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.entity.request.InvestAccountAddVo;
import com.fenvozo.touyinghang.entity.response.account.CheckEleAccountResBody;
import com.fenvozo.touyinghang.entity.response.account.MatchEleAccountResBody;
import com.fenvozo.touyinghang.entity.response.other.QueryPlatformConfigResBody;
import com.fenvozo.touyinghang.entity.response.other.SmsSendResBody;
import com.fenvozo.touyinghang.event.CheckEleAccountEvent;
import com.fenvozo.touyinghang.event.InvestAccountAddEvent;
import com.fenvozo.touyinghang.event.MatchEleAccountEvent;
import com.fenvozo.touyinghang.event.QueryPlatformConfigEvent;
import com.fenvozo.touyinghang.event.SmsSendEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.account.CheckEleAccountTask;
import com.fenvozo.touyinghang.task.account.InvestAccountAddTask;
import com.fenvozo.touyinghang.task.account.MatchEleAccountTask;
import com.fenvozo.touyinghang.task.other.QueryPlatformConfigTask;
import com.fenvozo.touyinghang.task.other.SendCodeTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.SmsContent;
import com.fenvozo.touyinghang.util.StringUtils;
import com.fenvozo.touyinghang.util.TextViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three nested fragments and gives them the static fields they share. It reads the
 * account extras from the launching intent and always starts on the first fragment.
 */
public class BindElectricActivity extends BaseActivity {
    /**
     * Static so that the static nested fragments can swap each other in without a reference to the
     * activity. It is assigned in onCreate, so any fragment transaction depends on onCreate having
     * run.
     */
    private static FragmentManager fragmentManager;
    /**
     * Names the fragment class currently shown. It starts as the first fragment, is changed by the
     * CheckEleAccountEvent handler, is written to a bundle in onStop and is read back in onCreate.
     * onCreate still installs the first fragment whatever it holds.
     */
    private static String className = BindEleFirstFragment.class.getName();

    //接受获取到的银行卡信息
    private static String name;        //电子账户银行名字
    /**
     * Both are set together in the first fragment's list click, just before CheckEleAccountTask
     * runs. The second and third fragments show name, and every task and PayPasswordActivity
     * intent after the pick sends code as the channel. Because they are static, they keep the last
     * pick for as long as the class stays loaded.
     */
    private static String code;        //电子账户银行代码

    //电子账户信息
    private String identityCode;        //身份证号
    private String accountName;                //真实姓名
    private String bankName;                //电子银行绑定卡银行名字
    private String accountNo;        //电子账户银行卡号
    /**
     * Taken from the intent and passed to the first fragment; it may be null there, in which case
     * the fragment falls back to the logged-in user's id.
     */
    private String userId;
    private TyhApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_electric_account1);
        AppManager.getAppManager().addActivity(this);

        //避免EditText失去焦点时键盘弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A missing extra gives null, so each of these fields can be null.
        accountNo = getIntent().getStringExtra("accountNo");        //电子账户银行卡号
        accountName = getIntent().getStringExtra("accountName");        //真实姓名
        identityCode = getIntent().getStringExtra("identityCode");        //真实身份证号
        userId = getIntent().getStringExtra("userId");
        application = (TyhApplication) getApplication();
        // bankName stays null when the application holds no real account.
        if (application.getUserRealAccount() != null) {
            bankName = application.getUserRealAccount().getBankName();
        }

        // Only the class name is restored; the fragment shown below is chosen without it.
        if (savedInstanceState != null) {
            className = savedInstanceState.getString("className");
        }

        fragmentManager = getSupportFragmentManager();

        // The first fragment is always the starting screen, put in with replace under the tag
        // "firstOne".
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BindEleFirstFragment fragmentOne = new BindEleFirstFragment();
        Bundle bundle = new Bundle();
        // The "accountName" argument carries the bank name, not the person's name. Appending ""
        // turns a null bankName into the text "null" instead of a missing value.
        bundle.putString("accountName", bankName + "");
        bundle.putString("userId", userId);
        fragmentOne.setArguments(bundle);
        ft.replace(R.id.fl_ch, fragmentOne, "firstOne");
        ft.commit();

        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        // Sets the bar title and the back arrow; the arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        setTopBar(R.string.tyh_ele_bank, R.drawable.ic_arrow_back);

    }

    @Override
    public void initData() {

    }

    /**
     * Builds a bundle holding className and passes it straight to onSaveInstanceState each time
     * the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Bundle bundle = new Bundle();
        bundle.putString("className", className);
        onSaveInstanceState(bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity and then still falls through to the superclass handler.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so AppManager stops tracking this instance.
        AppManager.getAppManager().finishActivity(this);

    }

    //第一个fragment
    public static class BindEleFirstFragment extends Fragment {
        /**
         * True while the channel list is expanded; each tap on tvCh flips it.
         */
        private Boolean flag_ch = false;

        private ImageView ivCh;

        private TextView tvCh;

        private ListView lvCh;

        private View view3;

        private String accountName;

        private RelativeLayout rlOpenBankAccount;

        /**
         * Read from the arguments; the second and third fragments set it to true when they return
         * here, so the list opens already expanded.
         */
        private Boolean second_flag = false;

        private TyhApplication application;

        private String userId;
        /**
         * Channels from the last successful query; the adapter wraps this same list.
         */
        private List<QueryPlatformConfigResBody.Channel> platformConfigs;

        private String accName1;
        private String accNo1;
        private String identityCode1;

        /**
         * Filled by index from platformConfigs, so entry i of each matches channel i. A non-null
         * bank_names is also what lets the adapter report rows.
         */
        private List<String> bank_names;
        private List<String> platform_codes;

        private MyAdapter adapter;

        /**
         * Caches the row's text view so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            private TextView investFirst1 = null;
        }

        /**
         * One holder field shared by all rows, overwritten on every getView call.
         */
        private ViewHolder viewHolder = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.replace_bank_header1, container, false);

            application = (TyhApplication) getActivity().getApplication();

            Bundle bundle = getArguments();
            // This is the bank name the activity put under the key "accountName".
            accountName = bundle.getString("accountName");
            userId = bundle.getString("userId");

            // With no userId argument, the id of the logged-in user in the application is used.
            if (userId == null) {
                userId = application.getUserInfo().getUserId();

            }

            second_flag = bundle.getBoolean("second_flag", false);

            rlOpenBankAccount = (RelativeLayout) view.findViewById(R.id.rl_open_bank_account);
            ivCh = (ImageView) view.findViewById(R.id.iv_ch);

            view3 = view.findViewById(R.id.view3);
            lvCh = (ListView) view.findViewById(R.id.lv_ch);

            tvCh = (TextView) view.findViewById(R.id.tv_warm_no_account);

            // When coming back from a later step, expand at once and re-query. flag_ch is set to
            // true so that the next tap on tvCh collapses the list instead of expanding it again.
            if (second_flag) {
                ivCh.setImageResource(R.drawable.icon_arrow_yellow_down);
                view3.setVisibility(View.VISIBLE);
                lvCh.setVisibility(View.VISIBLE);
                new QueryPlatformConfigTask(getActivity()).execute();
                second_flag = false;
                flag_ch = true;
            }

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Every expand sends a fresh QueryPlatformConfigTask; collapsing only hides the views,
            // and the current adapter stays attached.
            tvCh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag_ch = !flag_ch;
                    if (flag_ch) {
                        ivCh.setImageResource(R.drawable.icon_arrow_yellow_down);
                        view3.setVisibility(View.VISIBLE);
                        lvCh.setVisibility(View.VISIBLE);
                        new QueryPlatformConfigTask(getActivity()).execute();
                    } else {
                        ivCh.setImageResource(R.drawable.icon_arrow_yellow);
                        view3.setVisibility(View.GONE);
                        lvCh.setVisibility(View.GONE);
                    }

                }
            });

            lvCh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The adapter exists only after a successful query, and the list has rows only
                    // then, so a click always finds it set.
                    QueryPlatformConfigResBody.Channel channel = (QueryPlatformConfigResBody.Channel) adapter.getItem(position);
                    // With no invest accounts in the application, the channel goes straight to the
                    // server check. Otherwise it is refused if any account has the same channel
                    // code. For example, with accounts on channels "A" and "B", picking "B" adds
                    // one entry and shows the toast, while picking "C" adds none and runs the
                    // check.
                    ArrayList<UserInvestAccount> userInvestAccounts = application.getUserInvestAccounts();
                    if (userInvestAccounts == null) {
                        // code and name are stored before the task runs, because the
                        // CheckEleAccountEvent handler and the next fragments read them.
                        code = channel.getCode();        //电子账户银行代码
                        name = channel.getName();        //电子账户银行名字
                        CheckEleAccountTask task = new CheckEleAccountTask(userId, channel.getCode(), getActivity());
                        task.execute();
                    } else {
                        ArrayList<String> channelCodes = new ArrayList<>();
                        for (int i = 0; i < userInvestAccounts.size(); i++) {
                            UserInvestAccount account = userInvestAccounts.get(i);
                            if (account.getChannelCode() != null && account.getChannelCode().equals(channel.getCode())) {
                                channelCodes.add(channel.getCode());
                            }
                        }
                        if (channelCodes.size() == 0) {
                            code = channel.getCode();        //电子账户银行代码
                            name = channel.getName();        //电子账户银行名字
                            CheckEleAccountTask task = new CheckEleAccountTask(userId, channel.getCode(), getActivity());
                            task.execute();
                        } else {
                            StringUtils.toastText("您已经在" + channel.getName() + "开通了电子账户", getActivity(), Toast.LENGTH_SHORT);
                        }
                    }

                }
            });

        }

        @Override
        public void onStart() {
            super.onStart();
            // EventBus finds the onEvent methods below by name and parameter type. Results that
            // arrive after onStop are not delivered to this fragment.
            EventBus.getDefault().register(this);

        }

        @Override
        public void onStop() {
            EventBus.getDefault().unregister(this);
            super.onStop();
        }

        /**
         * On success, rebuilds the name and code lists and attaches a new adapter. A failure code
         * or a null response only shows a toast and leaves the old list in place.
         */
        public void onEvent(QueryPlatformConfigEvent event) {

            if (event.getResponseEntity() != null) {
                ResponseEntity<QueryPlatformConfigResBody> responseEntity = event.getResponseEntity();
                switch (responseEntity.getResultCode()) {
                    case ServiceCode.PLATFORM_CODE_SUCCESS:    //交易查询成功
                        QueryPlatformConfigResBody body = responseEntity.getBody();
                        platformConfigs = body.getPlatformConfigs();

                        bank_names = new ArrayList<>();
                        platform_codes = new ArrayList<>();
                        // Uses add(i, …) on empty lists in order, which is the same as appending.
                        // Three channels give three names and three codes at indices 0 to 2.
                        for (int i = 0; i < platformConfigs.size(); i++) {
                            bank_names.add(i, platformConfigs.get(i).getName());
                            platform_codes.add(i, platformConfigs.get(i).getCode());
                        }

                        // A new adapter each time, so the list always shows the latest response.
                        adapter = new MyAdapter(getActivity(), platformConfigs);
                        lvCh.setAdapter(adapter);
                        break;

                    default:
                        Toast.makeText(getActivity(), "查询失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Chooses the next step from the server's account check. If an account exists, or exists
         * but is not active at the bank, the second fragment verifies it. If none exists, the
         * third fragment opens one. If it exists but is not active on this platform, the user goes
         * to set a trade password. The other known codes only show a toast, and unknown codes do
         * nothing.
         */
        public void onEvent(CheckEleAccountEvent event) {

            if (event.getResponseEntity() != null) {
                ResponseEntity<CheckEleAccountResBody> responseEntity = event.getResponseEntity();

                switch (responseEntity.getResultCode()) {
                    case ServiceCode.EACCOUNT_EXIST:
                        // Passes the bank name and userId on, and records the new fragment class
                        // in className for onStop.
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        BindEleSecondFragment fragmentTwo = new BindEleSecondFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("accountName", accountName);
                        bundle.putString("userId", userId);
                        fragmentTwo.setArguments(bundle);
                        ft.replace(R.id.fl_ch, fragmentTwo, "twoOne");
                        ft.commit();

                        className = BindEleSecondFragment.class.getName();
                        break;
                    case ServiceCode.EACCOUNT_NOT_EXIST:
                        FragmentTransaction ft1 = fragmentManager.beginTransaction();
                        BindEleThreeFragment fragmentThree = new BindEleThreeFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("accountName", accountName);
                        bundle1.putString("userId", userId);
                        fragmentThree.setArguments(bundle1);
                        ft1.replace(R.id.fl_ch, fragmentThree, "threeOne");
                        ft1.commit();

                        className = BindEleThreeFragment.class.getName();
                        break;
                    case ServiceCode.EACCOUNT_TYH_NOT_ACTIVITY:
                        Toast.makeText(getActivity(), "电子账户已存在，请设置交易密码", Toast.LENGTH_SHORT).show();

                        // The server's investAccountId and the static channel code let
                        // PayPasswordActivity set the password for this exact account. The host
                        // activity is finished so back does not return to the wizard.
                        CheckEleAccountResBody body1 = responseEntity.getBody();
                        String investAccountId = body1.getInvestAccountId();

                        Intent intent = new Intent(getActivity(), PayPasswordActivity.class);
                        intent.putExtra("investAccountId", investAccountId);
                        intent.putExtra("platformCode", code);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    // Handled the same way as an existing account: the second fragment verifies
                    // name and ID.
                    case ServiceCode.EACCOUNT_BANK_NOT_ACTIVITY:
                        FragmentTransaction ft2 = fragmentManager.beginTransaction();
                        BindEleSecondFragment fragmentTwo2 = new BindEleSecondFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("accountName", accountName);
                        bundle2.putString("userId", userId);
                        fragmentTwo2.setArguments(bundle2);
                        ft2.replace(R.id.fl_ch, fragmentTwo2, "twoOne");
                        ft2.commit();

                        className = BindEleSecondFragment.class.getName();
                        break;
                    case ServiceCode.EACCOUNT_EXIST_TOUYINGHANG:
                        Toast.makeText(getActivity(), "您已开通过此银行电子帐户", Toast.LENGTH_SHORT).show();
                        break;
                    case ServiceCode.SYSTEM_ERROR:            //系统内部异常
                        StringUtils.toastText("此银行暂不支持电子账户开通业务，请耐心等待", getActivity(), Toast.LENGTH_SHORT);

                        break;

                    default:
                        break;
                }
            } else {
                Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Shows each channel's name as one row built from R.layout.lv_item.
         */
        private class MyAdapter extends BaseAdapter {

            private LayoutInflater mInflater = null;
            List<QueryPlatformConfigResBody.Channel> platformConfigs;
            private Context context;


            public MyAdapter(Context mContext, List<QueryPlatformConfigResBody.Channel> platformConfigs) {
                this.context = mContext;
                mInflater = LayoutInflater.from(context);
                this.platformConfigs = platformConfigs;
            }

            @Override
            public int getCount() {
                // Reports rows only once bank_names is built; both lists are filled in the same
                // success branch, so the count then equals the channel count.
                if (bank_names != null) {
                    return platformConfigs.size();
                } else {
                    return 0;
                }

            }

            @Override
            public Object getItem(int position) {
                // Returns the Channel itself, which the item click handler casts back.
                return platformConfigs.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position serves as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates and tags a new row only when there is no recycled view; a recycled view
                // yields its holder through getTag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.lv_item, parent, false);
                    viewHolder = new ViewHolder();

                    viewHolder.investFirst1 = (TextView) convertView.findViewById(R.id.tv_lv_content);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.investFirst1.setText(platformConfigs.get(position).getName());

                return convertView;
            }

        }
    }

    //第二个fragment
    public static class BindEleSecondFragment extends Fragment {

        private String accountName;
        private String userId;

        private TextView bind_account_tv_bank;
        private EditText bind_account_name_editText;

        private EditText bind_account_identy_code_editText;

        private Button bind_electric_btn;

        private TextView first_add_account;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.replace_bank_header2, container, false);

            bind_account_tv_bank = (TextView) view.findViewById(R.id.bind_account_tv_bank);
            first_add_account = (TextView) view.findViewById(R.id.first_add_account);
            bind_account_name_editText = (EditText) view.findViewById(R.id.bind_account_name_editText);


            bind_account_identy_code_editText = (EditText) view.findViewById(R.id.bind_account_identy_code_editText);


            bind_electric_btn = (Button) view.findViewById(R.id.bind_electric_btn);
            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() {
            EventBus.getDefault().unregister(this);
            super.onStop();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Arguments are read here rather than in onCreateView, after the views exist.
            Bundle bundle=getArguments();
            accountName = bundle.getString("accountName");
            userId = bundle.getString("userId");
            // Both texts use the static channel name set by the first fragment's pick.
            first_add_account.setText("你的银行卡已在" + name + "开通了电子账户\n请核实您的真实姓名和身份证号");
            bind_account_tv_bank.setText(name);

            bind_electric_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the field contents as typed, with no local checks, along with the
                    // static channel code.
                    MatchEleAccountTask matchEleAccountTask = new MatchEleAccountTask(userId, code, bind_account_name_editText.getText().toString(),
                            bind_account_identy_code_editText.getText().toString(), getActivity());

                    matchEleAccountTask.execute();
                }
            });

            // Tapping the bank name returns to the first fragment with second_flag true, so the
            // channel list opens expanded and is fetched again.
            bind_account_tv_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    BindEleFirstFragment fragmentOne = new BindEleFirstFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("accountName", accountName);
                    bundle.putString("userId", userId);
                    bundle.putBoolean("second_flag", true);
                    fragmentOne.setArguments(bundle);
                    ft.replace(R.id.fl_ch, fragmentOne, "firstOne");
                    ft.commit();
                }
            });
        }

        /**
         * On a match, shows a toast, opens AccountActivity with bind_success_flag true and
         * finishes the host. On a mismatch, clears both fields and focuses the name field for a
         * retry. If the match succeeds but no trade password is set, goes to PayPasswordActivity
         * with the returned account id and channel code.
         */
        public void onEvent(MatchEleAccountEvent event) {
            ResponseEntity<MatchEleAccountResBody> responseEntity = null;
            if (event.getResponseEntity() != null) {
                responseEntity = event.getResponseEntity();

                switch (responseEntity.getResultCode()) {
                    case ServiceCode.MATCH_INVEST_ACCOUNT_SUCCESS:
                        StringUtils.toastText("绑定成功", getActivity(), Toast.LENGTH_SHORT);

                        // The flag tells AccountActivity that binding just succeeded.
                        Intent intent = new Intent(getActivity(), AccountActivity.class);
                        intent.putExtra("bind_success_flag", true);
                        startActivity(intent);
                        getActivity().finish();

                        break;
                    case ServiceCode.MATCH_INVEST_ACCOUNT_FAIELD:
                        StringUtils.toastText("姓名或身份证不匹配,请核实后重新输入", getActivity(), Toast.LENGTH_SHORT);
                        bind_account_name_editText.setText("");
                        bind_account_identy_code_editText.setText("");
                        bind_account_name_editText.requestFocus();
                        break;
                    case ServiceCode.MATCH_INVEST_ACCOUNT_SUCCESS_BUT_NO_PWD:
                        Toast.makeText(getActivity(), "校验成功但您还未设置交易密码，请先设置交易密码", Toast.LENGTH_SHORT).show();

                        MatchEleAccountResBody body = responseEntity.getBody();
                        String investAccountId = body.getInvestAccountId();

                        Intent intent1 = new Intent(getActivity(), PayPasswordActivity.class);
                        intent1.putExtra("investAccountId", investAccountId);
                        intent1.putExtra("platformCode", code);
                        startActivity(intent1);
                        getActivity().finish();
                        break;
                    case ServiceCode.SYSTEM_ERROR:            //系统内部异常
                        StringUtils.toastText("系统内部异常", getActivity(), Toast.LENGTH_SHORT);

                        break;

                    default:
                        break;
                }
            } else {
                // A null response is treated as a network failure.
                Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();

            }
        }
    }

    //第三个fragment
    public static class BindEleThreeFragment extends Fragment {

        private TextView bind_account_tv_bank;
        private EditText bind_account_name_editText;
        private EditText bind_account_identy_code_editText;
        private EditText bind_edittext;

        private MaterialEditText cellphone_code_add_invest;        //短信验证码
        private Button refresh_code_btn_add_invest;        //获取短信验证码按钮
        private Button bind_electric_btn;
        private TyhApplication application;

        /**
         * Created again in each onStart and released in onStop, so incoming SMS fill in the code
         * only while the fragment is visible.
         */
        private SmsContent smsContent;

        private String accountName;
        /**
         * tokenId stays null until an SMS send succeeds; the submit handler refuses to go on
         * without it. phoneSecret arrives with it and is sent along.
         */
        private String tokenId;
        private String phoneSecret;
        private String userId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.replace_bank_header3, container, false);
            application = (TyhApplication) getActivity().getApplication();

            bind_account_tv_bank = (TextView) view.findViewById(R.id.bind_account_tv_bank);
            bind_account_name_editText = (EditText) view.findViewById(R.id.bind_account_name_editText);


            bind_account_identy_code_editText = (EditText) view.findViewById(R.id.bind_account_identy_code_editText);
            bind_edittext = (EditText) view.findViewById(R.id.bind_edittext);


            cellphone_code_add_invest = (MaterialEditText) view.findViewById(R.id.cellphone_code_add_invest);
            refresh_code_btn_add_invest = (Button) view.findViewById(R.id.refresh_code_btn_add_invest);

            bind_electric_btn = (Button) view.findViewById(R.id.bind_electric_btn);


            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle bundle=getArguments();
            accountName = bundle.getString("accountName");
            userId = bundle.getString("userId");
            bind_account_tv_bank.setText(name);

            refresh_code_btn_add_invest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the button with TextViewUtil.refreshCode, then asks for a code sent
                    // to the logged-in user's phone for the picked channel.
                    TextViewUtil.refreshCode(v, "获取短信验证码");            //短信验证码刷新
                    SendCodeTask senCodeTask = new SendCodeTask(getActivity(), application.getUserInfo().getPhoneNum(), code);
                    senCodeTask.execute();
                }
            });
            bind_electric_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order, and only the first failure is shown. The order is:
                    // name, ID and card not empty; an SMS code was requested; the code field is
                    // not empty; the ID has 15 to 19 characters; the code has exactly 6; the card
                    // has more than 10. For example, an 18-character ID passes, a 14-character one
                    // gets the ID format toast, and a 10-digit card is rejected.
                    if (TextUtils.isEmpty(bind_account_name_editText.getText().toString())) {
                        StringUtils.toastText("姓名不能为空", getActivity(), Toast.LENGTH_SHORT);
                        bind_account_name_editText.setText("");
                    } else if (TextUtils.isEmpty(bind_account_identy_code_editText.getText().toString())) {
                        StringUtils.toastText("身份证号不能为空", getActivity(), Toast.LENGTH_SHORT);
                        bind_account_identy_code_editText.setText("");
                    } else if (TextUtils.isEmpty(bind_edittext.getText().toString())) {
                        StringUtils.toastText("银行卡号不能为空", getActivity(), Toast.LENGTH_SHORT);
                        bind_edittext.setText("");
                    } else if (tokenId == null) {
                        StringUtils.toastText("请先发送短信验证码", getActivity(), Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(cellphone_code_add_invest.getText().toString())) {
                        StringUtils.toastText("短信验证码不能为空", getActivity(), Toast.LENGTH_SHORT);
                    } else if ((bind_account_identy_code_editText.getText().length() < 20) && (bind_account_identy_code_editText.getText().length() > 14)) {
                        if (cellphone_code_add_invest.getText().length() != 6) {
                            StringUtils.toastText("短信验证码输入有误", getActivity(), Toast.LENGTH_SHORT);
                        } else {
                            if (bind_edittext.getText().length() <= 10) {
                                StringUtils.toastText("银行卡信息有误，请核实后输入", getActivity(), Toast.LENGTH_SHORT);
                            } else {
                                // Only reached when every check passes; the request holds the
                                // typed values plus the token and secret from the SMS send.
                                InvestAccountAddVo investAccountAddVo = new InvestAccountAddVo();
                                investAccountAddVo.setAccountName(bind_account_name_editText.getText().toString());
                                investAccountAddVo.setAccountNo(bind_edittext.getText().toString());
                                investAccountAddVo.setIdentityCode(bind_account_identy_code_editText.getText().toString());
                                investAccountAddVo.setUserId(userId);
                                // No card password is collected on this screen, so an empty one is
                                // sent.
                                investAccountAddVo.setPassword("");
                                investAccountAddVo.setSmsPassword(cellphone_code_add_invest.getText().toString());
                                investAccountAddVo.setSmsTokenId(tokenId);
                                investAccountAddVo.setPhoneSecret(phoneSecret);
                                // The static channel code picks the bank the account is opened at.
                                InvestAccountAddTask investAccountAddTask = new InvestAccountAddTask(code, investAccountAddVo, getActivity());
                                investAccountAddTask.execute();
                            }
                        }
                    } else {
                        StringUtils.toastText("请输入正确格式的身份证信息", getActivity(), Toast.LENGTH_SHORT);
                    }
                }
            });
            bind_account_tv_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    BindEleFirstFragment fragmentOne = new BindEleFirstFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("accountName", accountName);
                    bundle.putString("userId", userId);
                    bundle.putBoolean("second_flag", true);
                    fragmentOne.setArguments(bundle);
                    ft.replace(R.id.fl_ch, fragmentOne, "firstOne");
                    ft.commit();
                }
            });

        }

        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().register(this);


            smsContent = new SmsContent();

            // Puts the text passed by SmsContent into the code field, so the user need not type
            // it.
            smsContent.receiveSmsContent(getActivity(), new ISmsComeListener() {
                @Override
                public void doSomething(String sms) {
                    cellphone_code_add_invest.setText(sms);
                }
            }, 1);
        }

        @Override
        public void onResume() {
            super.onResume();

        }

        /**
         * On success, goes to PayPasswordActivity with the new account id and channel code and
         * finishes the host. If the account was already opened, shows the server's message and
         * finishes. The other known codes only show a toast and leave the form for another try,
         * and unknown codes do nothing.
         */
        public void onEvent(InvestAccountAddEvent event) {
            ResponseEntity<UserInvestAccount> responseEntity = null;
            if (event.getResponseEntity() != null) {
                responseEntity = event.getResponseEntity();

                switch (responseEntity.getResultCode()) {
                    case ServiceCode.ADD_INVEST_ACCOUNT_SUCCESS:            //开通成功，则跳转设置交易密码页面
                        String investAccountId = responseEntity.getBody().getInvestAccountId();

                        Intent intent = new Intent(getActivity(), PayPasswordActivity.class);
                        intent.putExtra("investAccountId", investAccountId);
                        intent.putExtra("platformCode", code);
                        startActivity(intent);
                        getActivity().finish();

                        break;
                    case ServiceCode.ADD_INVEST_ACCOUNT_OPENDED:
                        // The toast text comes from the response body here, unlike the fixed texts
                        // of the other cases.
                        Toast.makeText(getActivity(), event.getResponseEntity().getBody().getMessage(), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        break;
                    case ServiceCode.SYSTEM_ERROR:            //系统内部异常
                        Toast.makeText(getActivity(), "系统内部错误", Toast.LENGTH_SHORT).show();

                        break;
                    case ServiceCode.ADD_INVEST_ACCOUNT_MES_NOT_RIGHT:
                        Toast.makeText(getActivity(), "短信验证码不正确", Toast.LENGTH_SHORT).show();

                        break;
                    case ServiceCode.ADD_INVEST_ACCOUNT_PAS_WRONG:
                        Toast.makeText(getActivity(), "实体交易卡密码不正确", Toast.LENGTH_SHORT).show();
                        break;
                    case ServiceCode.ADD_INVEST_ACCOUNT_SUCCESS_EXIST:
                        Toast.makeText(getActivity(), "该银行电子账户已存在", Toast.LENGTH_SHORT).show();
                        break;
                    case ServiceCode.ADD_INVEST_ACCOUNT_FAILED:
                        StringUtils.toastText(event.getResponseEntity().getBody().getMessage(), getActivity(), Toast.LENGTH_SHORT);
                        break;
                    // The result code "-2" is matched as a literal and shows a signature error.
                    case "-2":
                        StringUtils.toastText("签名错误", getActivity(), Toast.LENGTH_SHORT);

                        break;


                    default:
                        break;
                }
            } else {
                Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();


            }
        }

        @Override
        public void onStop() {
            EventBus.getDefault().unregister(this);
            // Releases the SMS listener made in onStart, before the superclass stops the fragment.
            smsContent.unReceiveSmsContent(getActivity());
            super.onStop();

        }

        /**
         * A successful send stores tokenId and phoneSecret, which unlocks submitting and goes into
         * the request. There is no default branch, so other codes change nothing and show nothing.
         */
        public void onEvent(SmsSendEvent event) {
            ResponseEntity<SmsSendResBody> responseEntity = null;
            if (event.getResponseEntity() != null) {
                responseEntity = event.getResponseEntity();

                switch (responseEntity.getResultCode()) {
                    case ServiceCode.SEND_MES_SUCCESS:
                        StringUtils.toastText("发送成功", getActivity(), Toast.LENGTH_SHORT);

                        SmsSendResBody body = event.getResponseEntity().getBody();

                        // A later successful send replaces both values, so the latest code's token
                        // is the one submitted.
                        tokenId = body.getSmsTokenId();
                        phoneSecret = body.getPhoneSecret();

                        break;
                    case ServiceCode.SYSTEM_ERROR:
                        Toast.makeText(getActivity(), "系统内部异常", Toast.LENGTH_SHORT).show();
                        break;
                    case "-2":
                        Toast.makeText(getActivity(), "签名错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(getActivity(), "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();


            }
        }

    }
}

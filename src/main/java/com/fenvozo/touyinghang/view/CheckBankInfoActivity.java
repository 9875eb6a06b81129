/*
 * Screen where the user confirms province, city and branch of a bank before a cash-out continues.
 * Tapping a field runs account_click, which starts a query task; the task's result comes back as
 * an EventBus event, whose handler builds index-aligned name and id lists and opens
 * LikeSpinnerActivity for a pick. onActivityResult stores the chosen name and position, and later
 * queries look up ids by those positions, so province must be chosen before city and city before
 * branch. The confirm button checks that all three fields are filled and forwards the choice plus
 * the incoming amount extras to AccountCashoutActivity.
 */
package com.fenvozo.touyinghang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.AccountCashoutActivity;
import com.fenvozo.touyinghang.LikeSpinnerActivity;
import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.Bank;
import com.fenvozo.touyinghang.entity.City;
import com.fenvozo.touyinghang.entity.Province;
import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.response.other.QueryBranchBankResBody;
import com.fenvozo.touyinghang.entity.response.other.QueryCityResBody;
import com.fenvozo.touyinghang.entity.response.other.QueryProvResBody;
import com.fenvozo.touyinghang.event.QueryBranchBankEvent;
import com.fenvozo.touyinghang.event.QueryCityEvent;
import com.fenvozo.touyinghang.event.QueryProvEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.other.QueryBranchBankTask;
import com.fenvozo.touyinghang.task.other.QueryCityTask;
import com.fenvozo.touyinghang.task.other.QueryProvTask;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CheckBankInfoActivity extends Activity{

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which picker
     * returned.
     */
    private final int PROVINCE_CODE = 1;
    private final int CITY_CODE = 2;
    private final int BRANCH_CODE = 4;
    private TextView mTvProvince, mTvCity, mTvBranch,altertInfo;
    private Intent mIntent;
    private ArrayList<Province> provinces;
    private ArrayList<City> cities;
    private ArrayList<Bank> branch_banks;
    /**
     * Id lists filled in step with the name lists shown in the picker, so a returned position
     * indexes straight into them.
     */
    private List<Integer> province_codes, city_codes;
    private List<String> branch_bank_codes;
    private String province_name, city_name, ac_name;
    private Integer province_id, city_id;
    private int provincePosition, cityPosition,branchPosition;
    private TyhApplication application;
    /**
     * True once the user's real account already has a bound bank; the branch is then prefilled and
     * cannot be queried or cleared.
     */
    private boolean isExist = false;
    private String  branchbank_id;
    private Button dialogButton;
    /**
     * Values read from the launching intent and passed on unchanged to AccountCashoutActivity
     * under "c"-prefixed keys.
     */
    private  String chAmount,strRemainAmount;
    private  int chPosition;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_cash_list);
        initComponent();
        initData();
    }

    public void initComponent(){
        chAmount = getIntent().getStringExtra("chAmount");
        // A missing "chPosition" extra becomes 0.
        chPosition=getIntent().getIntExtra("chPosition",0);
        strRemainAmount = getIntent().getStringExtra("strRemainAmount");

        mTvProvince = (TextView) findViewById(R.id.bind_account_tv_province);
        mTvCity = (TextView) findViewById(R.id.bind_account_tv_city);
        mTvBranch = (TextView) findViewById(R.id.bind_account_tv_branch);

        dialogButton = (Button) findViewById(R.id.account_dialog_button);
        altertInfo = (TextView) findViewById(R.id.account_alert_info);
        imageView = (ImageView) findViewById(R.id.rp_img);
        imageView.setImageResource(R.drawable.icon_fail);

        altertInfo.setText("提现金额大于5万，请确认银行卡的基本信息");

        application = (TyhApplication) getApplication();

        // A bound bank fills ac_name and shows its shortened name, so the branch field needs no
        // pick.
        if (application.getUserRealAccount().getBank() != null) {
            ac_name = application.getUserRealAccount().getBank().getName();
            isExist = true;
            mTvBranch.setText(StringUtils.getBranbankName(application.getUserRealAccount().getBank().getName()));
        }
    }

    public void initData(){
        application=(TyhApplication)getApplication();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty; otherwise a toast asks for complete bank
                // information and nothing is started.
                if("".equals(mTvProvince.getText().toString()) || "".equals(mTvCity.getText().toString())
                        || "".equals(mTvBranch.getText().toString())){
                    StringUtils.toastText("请输入完整的银行信息",CheckBankInfoActivity.this, Toast.LENGTH_SHORT);
                }else {
                    Intent intent = new Intent(CheckBankInfoActivity.this, AccountCashoutActivity.class);

                    intent.putExtra("mTvProvince",mTvProvince.getText().toString());
                    intent.putExtra("mTvCity",mTvCity.getText().toString());
                    // The full branch name is sent, not the shortened display text; mTvBranch only
                    // gets text where ac_name is set first, so it is filled whenever this branch
                    // runs.
                    intent.putExtra("mTvBranch",ac_name);

                    // The branch name and an open flag are also stored on the application object
                    // alongside the extras.
                    application.setBranchName(ac_name);
                    intent.putExtra("cchAmount", chAmount);
                    intent.putExtra("cchPosition", chPosition);
                    intent.putExtra("cstrRemainAmount",strRemainAmount);
                    application.setFlagOpen(true);
                   startActivity(intent);
               }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so query results posted while the activity is
        // stopped do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the province query result: a null response entity means the request failed and shows
     * a network toast, a success code opens the province picker, and any other code is ignored.
     */
    public void onEvent(QueryProvEvent event) {
        mIntent = new Intent(CheckBankInfoActivity.this, LikeSpinnerActivity.class);
        if(event.getResponseEntity() != null) {
            ResponseEntity<QueryProvResBody> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.QUERY_PROV_SUCCESS:
                    QueryProvResBody provinceQueryResBody = responseEntity.getBody();
                    provinces = provinceQueryResBody.getProvinces();
                    // Names go to the picker and ids are kept at the same index; e.g. a pick at
                    // position 2 later maps to province_codes.get(2).
                    List<String> province_names = new ArrayList<String>();
                    province_codes = new ArrayList<Integer>();
                    for (int i = 0; i < provinces.size(); i++) {
                        province_names.add(i, provinces.get(i).getName());
                        province_codes.add(i, provinces.get(i).getId());
                    }
                    mIntent.putExtra("type", province_names.toArray(new String[province_names.size()]));
                    mIntent.putExtra("title" , "选择开户省");
                    startActivityForResult(mIntent, PROVINCE_CODE);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(CheckBankInfoActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the city query result the same way as provinces, filling city_codes for the branch
     * query.
     */
    public void onEvent(QueryCityEvent event) {
        mIntent = new Intent(CheckBankInfoActivity.this, LikeSpinnerActivity.class);
        if(event.getResponseEntity() != null) {
            ResponseEntity<QueryCityResBody> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.QUERY_CITY_SUCCESS:
                    QueryCityResBody cityQueryResBody = responseEntity.getBody();
                    cities = cityQueryResBody.getCities();
                    List<String> city_names = new ArrayList<String>();
                    city_codes = new ArrayList<Integer>();
                    for (int i = 0; i < cities.size(); i++) {
                        city_names.add(i, cities.get(i).getName());
                        city_codes.add(i, cities.get(i).getId());
                    }
                    mIntent.putExtra("type", city_names.toArray(new String[city_names.size()]));
                    mIntent.putExtra("title" , "选择开户行");
                    startActivityForResult(mIntent, CITY_CODE);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(CheckBankInfoActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the branch query result; an empty branch list shows a "not found" toast and opens no
     * picker.
     */
    public void onEvent(QueryBranchBankEvent event) {
        mIntent = new Intent(CheckBankInfoActivity.this, LikeSpinnerActivity.class);
        if(event.getResponseEntity() != null) {
            ResponseEntity<QueryBranchBankResBody> responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()) {
                case ServiceCode.QUERY_BRANCH_BANK_SUCCESS:
                    QueryBranchBankResBody bankQueryResBody = responseEntity.getBody();
                    branch_banks = bankQueryResBody.getBranchBanks();
                    if(branch_banks.size() == 0) {
                        Toast.makeText(CheckBankInfoActivity.this, "所在地分支行没找到!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    List<String> branch_bank_names = new ArrayList<String>();
                    // Branch ids are strings, unlike the integer province and city ids.
                    branch_bank_codes = new ArrayList<String>();
                    for (int i = 0; i < branch_banks.size(); i++) {
                        branch_bank_names.add(i, branch_banks.get(i).getName());
                        branch_bank_codes.add(i, branch_banks.get(i).getId());
                    }
                    mIntent.putExtra("type", branch_bank_names.toArray(new String[branch_bank_names.size()]));
                    mIntent.putExtra("title" , "选择开户支行");
                    // The picker also gets a branch flag and the current city name.
                    mIntent.putExtra("branch_flag", true);
                    mIntent.putExtra("cityName", city_name);
                    startActivityForResult(mIntent, BRANCH_CODE);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(CheckBankInfoActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches a tap on one of the three fields by view id; each case starts the query whose
     * result event opens the matching picker.
     */
    public void account_click(View v){
        switch (v.getId()) {
            case R.id.bind_account_tv_province:
                // Province needs no prior choice, so it is always queried.
                new QueryProvTask(this).execute();
                break;
            case R.id.bind_account_tv_city:
                if (TextUtils.isEmpty(mTvProvince.getText())){
                    Toast.makeText(CheckBankInfoActivity.this, "省份不明确，请选择!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Looks up the id of the chosen province by the position the province picker
                // returned.
                province_id = province_codes.get(provincePosition);
                new QueryCityTask(province_id, this).execute();
                break;
            case R.id.bind_account_tv_branch:
                // A bound bank's branch is fixed, so tapping the branch field does nothing.
                if (isExist){
                    break;
                }
                if (TextUtils.isEmpty(mTvProvince.getText()) || TextUtils.isEmpty(mTvCity.getText())){
                    Toast.makeText(CheckBankInfoActivity.this, "信息不完整，请选择!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The city id comes from the position of the last city pick; province_id was set
                // by the last city query.
                city_id = city_codes.get(cityPosition);

                QueryBranchBankTask queryBranchBankTask = new QueryBranchBankTask(this,province_id,city_id);
                // The query is narrowed by the bank name on the user's real account.
                queryBranchBankTask.setBranchBankName(application.getUserRealAccount().getBankName());
                queryBranchBankTask.execute();
                break;
            default:
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER counts as a pick; any other result code leaves every field and
        // position unchanged.
        if(resultCode == RESULT_FIRST_USER) {
            switch (requestCode) {
                case PROVINCE_CODE:
                    province_name = data.getStringExtra("str");
                    mTvProvince.setText(province_name);
                    // City and branch depend on the province, so a new province clears both. A
                    // bound bank's branch stays, since it cannot be picked again.
                    mTvCity.setText("");
                    if (!isExist) mTvBranch.setText("");
                    provincePosition = data.getIntExtra("position", -1);
                    break;
                case CITY_CODE:
                    city_name = data.getStringExtra("str");
                    mTvCity.setText(city_name);
                    cityPosition = data.getIntExtra("position", -1);
                    // A new city clears the branch picked for the old one, unless it is the bound
                    // bank's.
                    if (!isExist) mTvBranch.setText("");
                    break;
                case BRANCH_CODE:
                    // Keeps the full name in ac_name for forwarding, while the field shows the
                    // shortened form.
                    ac_name = data.getStringExtra("str");
                    mTvBranch.setText(StringUtils.getBranbankName(ac_name));
                    branchPosition = data.getIntExtra("position", -1);
                    // Maps the picked position to the branch id in the list built by the last
                    // branch query.
                    branchbank_id = branch_bank_codes.get(branchPosition);
                    break;
            }
        }
    }
}

/*
 * Form for a prize winner to submit a name, phone number and delivery address for the prize given
 * in the intent extras. The submit button checks the three fields in order and starts an
 * EditPrizeAddressTask only when all three are filled. The task's result arrives as a
 * PrizeAddressEvent, which is handled only while the activity is registered with EventBus between
 * onStart and onStop. The handler either shows a message in the warning line or, on success,
 * closes the form and may reopen the prize list.
 */
package com.fenvozo.touyinghang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.response.prize.PrizeAddressResBody;
import com.fenvozo.touyinghang.event.PrizeAddressEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.prize.EditPrizeAddressTask;
import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.StringUtils;

import de.greenrobot.event.EventBus;

public class DrawDialogActivity2 extends Activity {

    private TextView tvDrawTitle;
    private TextView tvDrawWarm;
    private EditText etDrawName;
    private EditText etDrawPhone;
    private EditText etDrawAddress;
    private Button submitButton;
    private String prizeName;
    private String prizeId;
    private TyhApplication application;
    private UserInfo userInfo;
    private String userId;
    /**
     * comeFromPrize decides whether PrizeListActivity is opened after a successful submission.
     */
    private boolean comeFromPrize = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draw);
        AppManager.getAppManager().addActivity(this);
        prizeName = getIntent().getStringExtra("prizeName");
        prizeId = getIntent().getStringExtra("prizeId");
        comeFromPrize = getIntent().getBooleanExtra("comeFromPrize",false);
        application = (TyhApplication) getApplication();
        userInfo = application.getUserInfo();
        // If the application has no user info, userId stays null and is passed to the task in that
        // state.
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        initComponent();
    }

    public void initComponent() {
        tvDrawTitle = (TextView) findViewById(R.id.tv_draw_title);
        tvDrawWarm = (TextView) findViewById(R.id.tv_draw_warm);
        etDrawName = (EditText) findViewById(R.id.et_draw_name);
        etDrawPhone = (EditText) findViewById(R.id.et_draw_phone);
        etDrawAddress = (EditText) findViewById(R.id.et_draw_address);
        submitButton = (Button) findViewById(R.id.submit_button);
        tvDrawTitle.setText("恭喜您获得精美" + prizeName + "一份");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in the order name, phone, address. Only the first empty
                // field is reported, through a toast, the warning line and input focus, so the
                // user fixes one field at a time.
                if (!TextUtils.isEmpty(etDrawName.getText().toString())) {
                    if (!TextUtils.isEmpty(etDrawPhone.getText().toString())) {
                        if (!TextUtils.isEmpty(etDrawAddress.getText().toString())) {
                            String name = etDrawName.getText().toString();
                            String phone = etDrawPhone.getText().toString();
                            String address = etDrawAddress.getText().toString();
                            // The task gets the prize id from the intent and the trimmed-free raw
                            // field text exactly as typed.
                            EditPrizeAddressTask editPrizeAddressTask = new EditPrizeAddressTask(DrawDialogActivity2.this, userId, prizeId, name, phone, address);
                            editPrizeAddressTask.execute();
                        } else {
                            StringUtils.toastText("填写的收货地址不能为空", v.getContext(), Toast.LENGTH_SHORT);
                            tvDrawWarm.setText("填写的收货地址不能为空");
                            etDrawAddress.requestFocus();
                        }
                    } else {
                        StringUtils.toastText("填写的手机号不能为空", v.getContext(), Toast.LENGTH_SHORT);
                        tvDrawWarm.setText("填写的手机号不能为空");
                        etDrawPhone.requestFocus();
                    }
                } else {
                    StringUtils.toastText("填写的姓名不能为空", v.getContext(), Toast.LENGTH_SHORT);
                    tvDrawWarm.setText("填写的姓名不能为空");
                    etDrawName.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a result that arrives while the activity
        // is stopped is not shown here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PrizeAddressEvent event) {
        ResponseEntity<PrizeAddressResBody> responseEntity = event.getResponseEntity();
        // A null response entity is treated as a failed connection to the server.
        if (responseEntity != null) {
            if (ServiceCode.SYSTEM_ERROR.equals(responseEntity.getResultCode())) {
                Toast.makeText(this, "系统内部异常", Toast.LENGTH_SHORT).show();
                tvDrawWarm.setText("系统内部异常");
            } else if (ServiceCode.FILL_ADDRESS_INFO.equals(responseEntity.getResultCode())) {
                // FILL_ADDRESS_INFO is the success code for the submission.
                Toast.makeText(this, "提交完成", Toast.LENGTH_SHORT).show();
                // Only when opened from the prize flow is PrizeListActivity started, with
                // againComeIn set; in either case this form then finishes.
                if(comeFromPrize){
                    startActivity(new Intent(this, PrizeListActivity.class).putExtra("againComeIn",true));
                }
                finish();
            } else if (ServiceCode.NO_PRIZE_INFO.equals(responseEntity.getResultCode())) {
                Toast.makeText(this, "您没有中奖", Toast.LENGTH_SHORT).show();
                tvDrawWarm.setText("您没有中奖");
            }
        } else {
            Toast.makeText(this, "与服务器连接失败，请重试", Toast.LENGTH_SHORT).show();
            tvDrawWarm.setText("与服务器连接失败，请重试");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}

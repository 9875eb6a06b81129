/*
 * Collects a name, ID number, card number and SMS code to add a quick-pay card, then shows a
 * success dialog. The code button starts a 60-second countdown by posting delayed runnables.
 * Between onStart and onStop an SmsContent listener writes received SMS text into the code field.
 * otherCard_click shows the dialog only when all four fields are filled, and every way of closing
 * the dialog goes through refreshCard, which marks a card as present in the "person_card"
 * preferences and opens OtherPayCardActivity.
 */
package com.fenvozo.touyinghang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ISmsComeListener;
import com.fenvozo.touyinghang.util.SmsContent;

public class BindOtherCardActivity extends BaseActivity
{
    private Button mButton,mCodeRefesh;
    private EditText mNameEt,mIdentyCode,mCardCode,mMesCode;
    private Intent mIntent;

    /**
     * Built on the first successful check and reused on later ones.
     */
    private Dialog mDialog=null;
    private SmsContent smsContent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_other_card);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }


    @Override
    public void initComponent()
    {
        setTopBar(R.string.add_pay_card, R.drawable.ic_arrow_back);
        mNameEt= (EditText) findViewById(R.id.bind_card_name_editText);//姓名
        mIdentyCode= (EditText) findViewById(R.id.bind_card_identy_code_editText);//身份证号码
        mCardCode= (EditText) findViewById(R.id.bind_card_edittext);//银行卡号码
        mMesCode= (EditText) findViewById(R.id.cellphone_code);//短信验证码
        mCodeRefesh= (Button) findViewById(R.id.refresh_code_btn_card);//获取短信验证码button

        mButton = (Button) findViewById(R.id.bind_other_card_btn);//绑定银行卡 button


    }

    @Override
    public void initData()
    {
        mCodeRefesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode(v);

            }
        });
    }
    private void refreshCode(View v)
    {
        final Button obtainCodeBtn = (Button) v;
        // Schedules 60 runnables at 0, 1, …, 59 seconds on the clicked button. At 0 s the button
        // is disabled and reads "59秒后重新获取", and at 10 s it reads 49. At 59 s it is re-enabled, its
        // size goes back to 16 and its label resets, and the early return skips the countdown
        // text.
        for (int i = 0; i < 60; i++) {
            final int second = i;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    obtainCodeBtn.setTextSize(12);
                    if (second == 0) {
                        obtainCodeBtn.setEnabled(false);
                    } else if (second == 59) {
                        obtainCodeBtn.setEnabled(true);
                        obtainCodeBtn.setTextSize(16);
                        obtainCodeBtn.setText("获取验证码");
                        return;
                    }
                    obtainCodeBtn.setText((59 - second) + "秒后重新获取");
                }
            }, i * 1000);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        //短信自动填充
        smsContent = new SmsContent();
        smsContent.receiveSmsContent(this, new ISmsComeListener()
        {
            @Override
            public void doSomething(String sms)
            {
                mMesCode.setText(sms);
            }
        },1);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsContent.unReceiveSmsContent(this);
    }

    public void otherCard_click(View view)
    {
        switch (view.getId())
        {
            case R.id.bind_other_card_btn:
                // localCheckEmpty returns true when every field has text, so the dialog opens only
                // in that case. Other ids fall through the switch and do nothing.
                if(localCheckEmpty())
                {
                    dialogSuccess();
                }
                else
                {
                    Toast.makeText(this, "请把信息补充完整", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Writes the same "exist" flag as AddCardSuccessfulActivity, then dismisses the dialog before
     * opening OtherPayCardActivity.
     */
    private void refreshCard()
    {
        SharedPreferences OtherCardPrefers = getSharedPreferences("person_card", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = OtherCardPrefers.edit();//获取编辑器
        editor.putBoolean("exist",true);
        editor.apply();

        mDialog.dismiss();
        mIntent=new Intent(getApplicationContext(),OtherPayCardActivity.class );
        startActivity(mIntent);

    }
    //显示添加成功对话框
    private void dialogSuccess()
    {

        // The dialog, its texts and its click listeners are set up once; later calls only show it
        // again.
        if(mDialog==null)
        {
            mDialog=new Dialog(this,R.style.MyDialog);
            mDialog.setContentView(R.layout.dialog_account_info);
            mDialog.setCanceledOnTouchOutside(false);

            TextView alertInfo= (TextView) mDialog.findViewById(R.id.account_alert_info);
            Button dialogButton= (Button) mDialog.findViewById(R.id.account_dialog_button);

            TextView backText= (TextView) mDialog.findViewById(R.id.dialog_setting_head_title);

            alertInfo.setText("添加快捷支付卡成功。");
            dialogButton.setText("刷新");
            // Clears the title's compound drawables; the title still acts as a tap target that
            // runs refreshCard.
            backText.setCompoundDrawables(null,null,null,null);

            dialogButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    refreshCard();
                }
            });

            backText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    refreshCard();
                }
            });

        }

        mDialog.show();

        // Set after every show, replacing the earlier listener. Back is consumed by returning true
        // and goes through refreshCard instead of cancelling the dialog; other keys return false
        // and keep their default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode==KeyEvent.KEYCODE_BACK)
                {
                    refreshCard();
                    return true;
                }

                return false;
            }

        });

    }

    /**
     * Returns true only when none of the four fields is empty; text is not trimmed, so a field
     * holding only spaces counts as filled.
     */
    private boolean localCheckEmpty()
    {
        return !(mNameEt.getText().toString().equals("")||mIdentyCode.getText().toString().equals("")
                    ||mCardCode.getText().toString().equals("")||mMesCode.getText().toString().equals(""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item only finishes this screen before the superclass handler runs.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}

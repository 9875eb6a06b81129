/*
 * Second step of a withdrawal. It shows a bank line and the amount passed in the "money" extra,
 * and collects a pay password and a verification code. The confirm button stays enabled only while
 * both fields are non-empty, which text watchers added in onResume keep up to date. getcheckcode
 * dispatches taps by view id: the code button starts MyAstask, a one-second countdown that
 * disables and relabels the button, and the confirm button shows a non-cancelable success dialog
 * leading to AccountActivity. onStop cancels a running countdown.
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;

public class AccountTranferNextActivity extends BaseActivity {

    private EditText mPaywordEdit,mCheckCodeEdit;
    private Button mGetCode_btn,mButton,mButtonConfirm;

    private String mStatusForTransfer="";
    private String strPsd="",strCode="";
    private TextView mBankCard,mTransferMoney;
    /**
     * Holds the most recent countdown so onStop can cancel it; each code-button tap replaces it.
     */
    private MyAstask mytask;
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_transfer_next);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    protected void onResume() {

        // Starts disabled on each resume; it is enabled only when a later edit fires a watcher
        // while both fields are non-empty.
        mButtonConfirm.setEnabled(false);
        // Each onResume adds another watcher to each field; every watcher computes the same state
        // from both fields, so duplicates agree with each other.
        mCheckCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so its result can be stale.
                // With a password already typed, the first code digit makes this callback see an
                // empty code and disable the button; afterTextChanged then sees "1" and enables
                // it.
                if(!mCheckCodeEdit.getText().toString().equals("")&&!mPaywordEdit.getText().toString().equals(""))
                {
                    mButtonConfirm.setEnabled(true);
                }
                else
                {
                    mButtonConfirm.setEnabled(false);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked, not just s, so a code of "1234" with an empty password
                // still leaves the button disabled.
                if(!mCheckCodeEdit.getText().toString().equals("")&&!mPaywordEdit.getText().toString().equals(""))
                {
                    mButtonConfirm.setEnabled(true);
                }
                else
                {
                    mButtonConfirm.setEnabled(false);
                }
            }
        });
        // Mirrors the code-field watcher, so an edit in either field re-evaluates the same
        // condition.
        mPaywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!mCheckCodeEdit.getText().toString().equals("")&&!mPaywordEdit.getText().toString().equals(""))
                {
                    mButtonConfirm.setEnabled(true);
                }
                else
                {
                    mButtonConfirm.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!mCheckCodeEdit.getText().toString().equals("")&&!mPaywordEdit.getText().toString().equals(""))
                {
                    mButtonConfirm.setEnabled(true);
                }
                else
                {
                    mButtonConfirm.setEnabled(false);
                }

            }
        });
        super.onResume();
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.transfer_layout, R.drawable.ic_arrow_back);
        mPaywordEdit = (EditText) findViewById(R.id.pay_password_edit);
        mBankCard = (TextView) findViewById(R.id.bankcard);
        mTransferMoney = (TextView) findViewById(R.id.transfer_money);
        mCheckCodeEdit = (EditText) findViewById(R.id.check_code_edit);
        mGetCode_btn = (Button) findViewById(R.id.get_check_code_btn);
        mButtonConfirm = (Button) findViewById(R.id.confirm);
    }
    @Override
    protected void onStop() {

       // cancel(true) interrupts the sleep; the loop then sees isCancelled and ends. A cancelled
       // task runs onCancelled instead of onPostExecute, which gives the button back.
       if(mytask!=null&&mytask.getStatus()== AsyncTask.Status.RUNNING)
       {
           mytask.cancel(true);
       }
        super.onStop();
    }

    @Override
    public void initData() {
        mStatusForTransfer = "提现成功";

        mBankCard.setText("银行卡信息：       " + "xxx银行");
        // getExtras() and get("money") are dereferenced directly, so this activity must be started
        // with a "money" extra; AccountTransferActivity supplies it as the typed text.
        mTransferMoney.setText("提现金额：           "+getIntent().getExtras().get("money").toString()+"元");
    }


    public void getcheckcode(View v)
    {
        switch(v.getId())
        {
            case R.id.get_check_code_btn:
             // A fresh task on every tap. onPreExecute runs synchronously in execute and disables
             // the button, so no second countdown can start while one runs.
             mytask = new MyAstask();
             mytask.execute();
                break;
            case R.id.confirm:
                    // Goes straight to the success dialog without reading either field.
                    dialogSuccess();
                break;
            default:break;
        }
    }

    private void dialogSuccess() {
        LayoutInflater inflater = getLayoutInflater();
        View viewLayout = inflater.inflate(R.layout.password_dialog, (ViewGroup) findViewById(R.id.password_dialog));
        TextView mtv = (TextView) viewLayout.findViewById(R.id.password_dialog_text);
        ImageView mImg = (ImageView) viewLayout.findViewById(R.id.dialog_img);
        mtv.setText("提现成功");
        mImg.setImageResource(R.drawable.icon_success);
        // Because the dialog is not cancelable, its positive button is the only way to close it,
        // and that button opens AccountActivity.
        new AlertDialog.Builder(this).setTitle("").setCancelable(false).setView(viewLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(),AccountActivity.class));
            }
        }).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
    /**
     * Drives the resend countdown: progress steps 1 to 59 become labels from 59s down to 1s. A
     * normal end and a cancellation both restore the original label and re-enable the button.
     */
    private class MyAstask extends AsyncTask<Void,Integer,Integer> {
        @Override
        protected void onPreExecute() {
            mGetCode_btn.setEnabled(false);
            Toast.makeText(getApplicationContext(),"验证码已发送",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int mTempTime = 0;
            // Ends after 59 increments or once cancelled. Each pass publishes before it sleeps, so
            // the first label appears at once.
            while(!isCancelled()&&mTempTime<59)
            {
                mTempTime++;
                publishProgress(mTempTime);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // onPostExecute ignores the result, so null is enough.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onProgressUpdate drops the size to 14 while counting; this restores 16.
            mGetCode_btn.setTextSize(16);
            mGetCode_btn.setText("获取验证码");
            mGetCode_btn.setEnabled(true);
        }

        @Override
        protected void onCancelled() {
            // Reuses the reset steps so a cancelled countdown still leaves the button usable.
            onPostExecute(null);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mGetCode_btn.setTextSize(14);
            // The label is 60 minus the step: step 1 shows 59s and step 59 shows 1s.
            mGetCode_btn.setText((60-values[0])+"s后重新发送");
        }
    }
}

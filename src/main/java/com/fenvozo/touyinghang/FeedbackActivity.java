/*
 * Feedback screen. commitFeedback ignores an empty text box and otherwise runs CommitFeedbackTask.
 * That task shows a progress dialog, waits in the background, then swaps the progress dialog for a
 * result dialog built from R.layout.feedback_dialog. Pressing that dialog's button dismisses it
 * and finishes the activity, so one successful round always ends the screen. The inner task is
 * non-static and calls the outer finish().
 */
package com.fenvozo.touyinghang;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.HttpUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    EditText mEditText;
    Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback);
        AppManager.getAppManager().addActivity(this);
        initComponent();
        initData();
    }

    @Override
    public void initComponent() {
        setTopBar(R.string.feedback_title, R.drawable.ic_arrow_back);
        mEditText = (EditText) findViewById(R.id.feedback_edit);
        mButton = (Button) findViewById(R.id.feedback_commit_btn);
    }

    @Override
    public void initData() {

    }

    public void commitFeedback(View v) {
        // Only an empty box is rejected; whitespace-only text still counts as non-empty.
        if(mEditText.getText().length()!=0){
            new CommitFeedbackTask(this).execute();
        }
    }

    /**
     * 提交意见反馈的ｔask
     */
    public class CommitFeedbackTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnClickListener{
        Context context;
        HttpUtil httpUtil;
        LayoutInflater inflater;
        AlertDialog dialog;
        ProgressDialog progressDialog;

        public CommitFeedbackTask(Context context) {
            this.context = context;
            httpUtil = HttpUtil.getInstance(context);
            inflater = LayoutInflater.from(context);
            // Built once per task: the custom layout is set as the dialog view, and the dialog
            // can't be dismissed by touching outside it.
            dialog = new AlertDialog.Builder(context).create();
            View view = inflater.inflate(R.layout.feedback_dialog, null);
            dialog.setView(view);
            dialog.setCanceledOnTouchOutside(false);
            // Only a positive button is registered, with this task as its listener; see onClick
            // below.
            dialog.setButton(dialog.BUTTON_POSITIVE,"确定",this);
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected Boolean doInBackground(String... jsons) {
            try {
                // Waits three seconds and reports success. false comes back only if the sleep is
                // interrupted, and the jsons argument is not read.
                Thread.sleep(3000);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean b) {
            progressDialog.dismiss();
            // show() runs before the lookups below so the inflated feedback_dialog view is
            // installed in the window when findViewById searches the decor view.
            dialog.show();
            ImageView imageView = (ImageView) dialog.getWindow().getDecorView().findViewById(R.id.feedback_dialog_image);
            TextView textView = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.feedback_dialog_text);
            // The result picks both the icon and the string: success uses icon_fankuichenggong,
            // failure uses ic_launcher with the fail text.
            if (b) {
                imageView.setImageResource(R.drawable.icon_fankuichenggong);
                textView.setText(R.string.feedback_commit_success);
            } else {
                imageView.setImageResource(R.drawable.ic_launcher);
                textView.setText(R.string.feedback_commit_fail);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setTitle("提交意见反馈中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closes the dialog, cancels the task only for a negative button, then always finishes
            // the activity.
            dialog.dismiss();
            if(which==dialog.BUTTON_NEGATIVE){
                this.cancel(true);
            }
            finish();
        }
    }

    /**
     * 点击title上返回图标
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home icon closes the screen; super is still called afterwards.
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
}

/*
 * Lets the user edit their nickname, starting from the "nick_name" intent extra. The save button
 * checks that the input is non-empty and matches strMath, then runs NickNameModifyTask with the
 * user id stored in the "user_id" preferences. The task's NickNameEvent arrives while the activity
 * is between onStart and onStop. It sets a result for the caller: 4 with the new name on success,
 * 5 on the listed failures. The screen then always finishes.
 */
package com.fenvozo.touyinghang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvozo.touyinghang.entity.ServiceCode;
import com.fenvozo.touyinghang.event.NickNameEvent;
import com.fenvozo.touyinghang.network.ResponseEntity;
import com.fenvozo.touyinghang.task.user.NickNameModifyTask;
import com.fenvozo.touyinghang.util.AppManager;

import de.greenrobot.event.EventBus;

public class NicknameActivity extends BaseActivity {

    private EditText mSaveInfoName;
    /**
     * Created at construction so setResult always has a non-null intent to return, even with no
     * extras.
     */
    private Intent mIntent = new Intent();
    private SharedPreferences mPreferences;
    private String user_id="";
    private String nick_name ="";
    /**
     * Accepts one or more CJK ideographs, underscores, ASCII letters or digits and nothing else.
     * For example, "abc_12" matches, while "a b" fails on the space.
     */
    private String strMath = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";
    private NickNameModifyTask nameReviseTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_account_info_replace);
        AppManager.getAppManager().addActivity(this);
        nick_name = getIntent().getStringExtra("nick_name");
        initComponent();
        initData();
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

    @Override
    public void initComponent() {
        setTopBar(R.string.info_replace, R.drawable.ic_arrow_back);
        mSaveInfoName =(EditText) findViewById(R.id.fragment_account_info_nick_edit);

    }

    @Override
    public void initData() {
        mSaveInfoName.setText(nick_name);
    }

    /**
     * A response code outside the three cases sets no result, so the caller gets RESULT_CANCELED.
     * Finishing is outside the switch, so every response, including a null one, closes the screen.
     */
    public void onEvent(NickNameEvent event){
        if (event.getResponseEntity()!=null){
            ResponseEntity responseEntity = event.getResponseEntity();
            switch (responseEntity.getResultCode()){
                case ServiceCode.MODIFY_NICKNAME_SUCCESS:
                    // The name is re-read from the field at response time, so it returns what the
                    // field shows now.
                    mIntent.putExtra("nickname", mSaveInfoName.getText().toString());
                    setResult(4, mIntent);
                    break;
                case ServiceCode.MODIFY_NICKNAME_NOT_EXISTS:
                    setResult(5, mIntent);
                    Toast.makeText(this,"用户不存在",Toast.LENGTH_SHORT).show();
                    break;
                case ServiceCode.SYSTEM_ERROR:
                    setResult(5, mIntent);
                    Toast.makeText(this,"系统内部异常",Toast.LENGTH_SHORT).show();
                    break;
            }
        }else {
            Toast.makeText(this,"网络异常，请检查网络连接",Toast.LENGTH_SHORT).show();
        }
        NicknameActivity.this.finish();
    }

    /**
     * Only the save button id is handled; other views routed here do nothing.
     */
    public void account_info_replace(View v){
        switch(v.getId()){
            case R.id.fragment_account_info_replace_save:
                String name = mSaveInfoName.getText().toString();
                if (("").equals(name)) {
                    Toast.makeText(this,"请输入信息",Toast.LENGTH_SHORT).show();
                }else {
                    //保存
                    mPreferences = getSharedPreferences("user_id",MODE_PRIVATE);
                    // Returns null when no id was ever stored, and that null is passed to the task
                    // as is.
                    user_id = mPreferences.getString("user_id",null);
                    if (name.matches(strMath)) {
                        nameReviseTask = new NickNameModifyTask(user_id,name,this);
                        nameReviseTask.execute();
                    } else {
                        Toast.makeText(this,"请输入正确格式的昵称，昵称格式在8个字体以内，包括中英文和数字",Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case  android.R.id.home:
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
        AppManager.getAppManager().finishActivity(this);
    }
}

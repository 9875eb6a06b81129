/*
 * Runs a registration call in the background: it builds a RegisterVo, sends it as user.Register
 * through HttpContent.getHttpContent2, and parses any non-blank reply into a ResponseEntity of
 * UserInfo with Gson. A progress dialog is shown before the call and dismissed after it. The
 * result, possibly null, is posted as a RegisterEvent on the default EventBus. The String params
 * given to execute are not read.
 */
package com.fenvozo.touyinghang.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.entity.request.RegisterVo;
import com.fenvozo.touyinghang.event.RegisterEvent;
import com.fenvozo.touyinghang.network.HttpContent;
import com.fenvozo.touyinghang.network.RequestEntity;
import com.fenvozo.touyinghang.network.ResponseEntity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

/**
 * 提交后台验证 验证
 *
 */
public class CommitCodeTask extends AsyncTask<String, Void, ResponseEntity<UserInfo>> {
    Context mContext;
    ProgressDialog dialog;

    public CommitCodeTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected ResponseEntity<UserInfo> doInBackground(String... params) {
        // Stays null when the call throws, the status is not 200 or the body is blank.
        ResponseEntity<UserInfo> result = null;

        RegisterVo registerVo = new RegisterVo();
        registerVo.setPhoneNum("12345678");
        registerVo.setSmsPassword("123");
        registerVo.setSmsTokenId("tokenId");
        registerVo.setLoginPwd("123");

        RequestEntity<RegisterVo> requestEntity = new RequestEntity<RegisterVo>(registerVo);

        HttpContent httpContent = new HttpContent(mContext);
        String responseData = "";
        try {
            responseData = httpContent.getHttpContent2("user.Register", requestEntity);
            if(StringUtils.isNotBlank(responseData)) {
                // The anonymous TypeToken subclass keeps the generic UserInfo argument, so Gson
                // fills the body with the right type.
                Type type = new TypeToken<ResponseEntity<UserInfo>>(){}.getType();
                result = new Gson().fromJson(responseData, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        // The last argument makes the dialog not cancelable, so it stays until onPostExecute
        // dismisses it.
        dialog = ProgressDialog.show(mContext, null, "\u63d0\u4ea4\u9a8c\u8bc1\u7801\u4e2d", false, false);
    }

    @Override
    protected void onPostExecute(ResponseEntity<UserInfo> result) {
        dialog.dismiss();

        // Posted even when result is null, so subscribers must handle that case.
        RegisterEvent registerEvent = new RegisterEvent(result);

        EventBus.getDefault().post(registerEvent);
    }
}

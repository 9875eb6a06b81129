/*
 * Handles JPush broadcasts by action. For a custom message whose extra JSON has code 01 and a
 * userId matching the logged-in user, it clears the application's simple-login flag, stores the
 * message text and relaunches the current activity's class in a new task. Opening a notification
 * reads code 02, 03 or 04 from the extra JSON, sets the matching push flag and id fields on the
 * application, then launches MainActivity.
 */
package com.fenvozo.touyinghang.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenvozo.touyinghang.MainActivity;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.util.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class SimpleLoginReceiver extends BroadcastReceiver {
    private static final String TAG = "SimpleLoginReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once, then used by the custom-message and notification-opened branches.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册成功无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            System.out.println("\u6536\u5230\u4e86\u81ea\u5b9a\u4e49\u6d88\u606f\u3002\u6d88\u606f\u5185\u5bb9\u662f\uff1a"
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // 拿到application对象
            TyhApplication application = (TyhApplication) context
                    .getApplicationContext();
            // 从bundle中接收消息
            String extraInfo = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject extraJson = null;
            try {
                // A parse failure, or a missing code or userId key, ends in the catch below, and
                // the message is dropped.
                extraJson = new JSONObject(extraInfo);
                String code = extraJson.getString("code");
                if ("01".equals(code)) {
                    String userId = extraJson.getString("userId");
                    UserInfo userInfo = application.getUserInfo();
                    // Both conditions must hold: with no logged-in user, or a push for another
                    // user id, nothing happens.
                    if (userInfo != null
                            && userInfo.getUserId().equals(userId)) {
                        AppManager appManager = AppManager.getAppManager();
                        Activity activity = appManager.currentActivity();
                        // Uses the class of whatever activity AppManager reports as current, so
                        // that screen is relaunched rather than a fixed one.
                        Intent i = new Intent(context, activity.getClass());
                        application.setSimpleLoginFlag(false);
                        application.setjPushInfo(bundle
                                .getString(JPushInterface.EXTRA_MESSAGE));
                        // NEW_TASK is required because a receiver's context is not an activity
                        // context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            System.out.println("\u6536\u5230\u4e86\u901a\u77e5");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            // 拿到application对象
            TyhApplication application = (TyhApplication) context
                    .getApplicationContext();
            // 从bundle中接收数据
            String extraInfo = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject extraJson = null;
            try {
                extraJson = new JSONObject(extraInfo);
                String code = extraJson.getString("code");
                // 标的推送
                if ("02".equals(code)) {
                    application.setProjectPushFlag(true);
                    application.setProjectId(extraJson.getString("projectId"));
                } else if ("03".equals(code)) {
                    // 文章推送
                    application.setArticlePushFlag(true);
                    application.setArticleId(extraJson.getString("articleId"));
                } else if ("04".equals(code)) {
                    // Code 04 reads three keys in turn; if a later key is missing, the flag and
                    // the earlier values are already set when the exception is thrown.
                    application.setDrawPushFlag(true);
                    application.setDescription(extraJson.getString("description"));
                    application.setDrawName(extraJson.getString("name"));
                    application.setDrawId(extraJson.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 打开主界面
            Intent i = new Intent(context, MainActivity.class);
            // Runs after the try, so a JSON error still opens the main screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}

// Plain stand-in of the JPush push service's client (cn.jpush.android.api) for this build: the SDK is not served
// by any registry and no traffic may leave this machine, so nothing registers and no push ever arrives. It keeps
// the alias in a static and holds the broadcast constants SimpleLoginReceiver reads (the real SDK's values).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** 最近一次 setAliasAndTags 设置的别名（本机替身只记下它）。 */
    public static String alias;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty here; JPush's init starts its service and registration.
     */
    public static void init(Context context) {
    }

    public static void setPushNotificationBuilder(int builderId, CustomPushNotificationBuilder builder) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * No effect here; in JPush these stop and resume push delivery.
     */
    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}

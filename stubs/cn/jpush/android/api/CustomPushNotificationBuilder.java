// Plain stand-in of the JPush push service's CustomPushNotificationBuilder for this build (the SDK is not served
// and no push arrives here): only the constructor the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    /**
     * Arguments ignored; JPush lays out notifications with them.
     */
    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
                                         int contentViewId) {
    }
}

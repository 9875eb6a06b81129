// Plain stand-in of the ShareSDK share service (cn.sharesdk.framework) for this build: the SDK is not served by
// any registry and no traffic may leave this machine, so there is nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Empty here; the real call initialises ShareSDK.
     */
    public static void initSDK(Context context) {
    }
}

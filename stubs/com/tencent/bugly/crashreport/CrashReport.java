// Plain stand-in of the Bugly crash-report service (com.tencent.bugly.crashreport) for this build: the served SDK
// uploads to its maker's servers at init and no traffic may leave this machine, so this does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Installs no crash handler, unlike Bugly's initCrashReport.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}

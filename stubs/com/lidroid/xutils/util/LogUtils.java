// Working replacement of xUtils 2 (com.lidroid.xutils) LogUtils for this build (xUtils is not served by any
// registry): logs with the calling class and method as the tag, as xUtils does.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * Always logs, unlike xUtils, which skips this when allowI is false.
     */
    public static void i(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        String tag = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
                + "(L:" + caller.getLineNumber() + ")";
        Log.i(tag, content);
    }
}

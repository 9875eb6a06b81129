/*
 * Watches the SMS provider. On each change it reads the newest inbox message and passes the first
 * standalone six-digit number to the listener. receiveSmsContent must be paired with
 * unReceiveSmsContent, which unregisters the observer kept between the two calls.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，读到新短信里的6位验证码后交给监听器
 */
public class SmsContent {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject longer digit runs: "code 123456." yields 123456, while "1234567"
     * yields nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private ContentObserver observer;

    /**
     * @param type 调用方都传1，未使用
     */
    public void receiveSmsContent(final Context context, final ISmsComeListener listener, int type) {
        // The main-looper Handler makes onChange, the inbox query and the listener call all run on
        // the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String code = readCode(context);
                if (code != null && listener != null) {
                    listener.doSomething(code);
                }
            }
        };
        // Passing true also reports changes under child URIs such as the inbox. Any change
        // triggers a read, so the same code can reach the listener more than once.
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
    }

    public void unReceiveSmsContent(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private String readCode(Context context) {
        Cursor cursor = null;
        try {
            // Sorting by date descending puts the newest message first. Any failure, such as a
            // missing permission, ends in null.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        } catch (Exception e) {
            // 没有读短信权限时忽略
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

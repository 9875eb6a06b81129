/*
 * Stores one random UUID in private SharedPreferences. The constructor only creates it, and
 * readers fetch it with the same file and key.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备ID：第一次生成一个随机UUID，保存在 device_id.xml 的 device_id 中
 */
public class DeviceUuidFactory {
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    public DeviceUuidFactory(Context context) {
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
            // The class lock stops two constructors from both seeing null and writing different
            // IDs; an existing ID is never replaced.
            if (prefs.getString(PREFS_DEVICE_ID, null) == null) {
                prefs.edit().putString(PREFS_DEVICE_ID, UUID.randomUUID().toString()).commit();
            }
        }
    }
}

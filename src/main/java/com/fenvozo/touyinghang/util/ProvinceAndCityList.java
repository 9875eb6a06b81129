/*
 * Loads the bundled province and city JSON resource into memory as one UTF-8 string for callers to
 * parse.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;

import com.fenvozo.touyinghang.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取省市数据（res/raw/province_city.json）
 * 每个省同时带 name/cities 和 city/city_id/subcity 两种写法，两处调用各取所需
 */
public class ProvinceAndCityList {
    private Context context;

    public ProvinceAndCityList(Context context) {
        this.context = context;
    }

    public String readProAndCity() {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.province_city);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1, so the resource length need not be
            // known in advance.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // On a read error callers get an object with an empty data array, so parsing still
            // succeeds and shows no entries.
            return "{\"data\":[]}";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}

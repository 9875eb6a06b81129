// Working replacement of xUtils 2 (com.lidroid.xutils) BitmapUtils for this build: xUtils is not served by any
// registry, so display() hands the image on to Picasso 2.5.2. Only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /** 异步加载网络图片到 ImageView；地址为空时与 xUtils 一样清空图片。 */
    public void display(ImageView container, String uri) {
        if (container == null) return;
        Picasso.with(context).load(TextUtils.isEmpty(uri) ? null : uri).into(container);
    }
}

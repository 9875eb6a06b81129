/*
 * Shows the new-version dialog. The positive button hands the download URL to whatever app handles
 * ACTION_VIEW. The optional negative button closes the dialog and, on the launch screen, lets
 * start-up go on through startTask.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.fenvozo.touyinghang.R;
import com.fenvozo.touyinghang.WelcomeActivity;

/**
 * 版本更新对话框
 */
public class AppUpdataUtil {

    /**
     * @param description 更新说明
     * @param url 新版本下载地址
     * @param from 0 启动页（WelcomeActivity），1 关于我们（AboutUsActivity）
     * @param force 强制更新时没有"以后再说"，也不能取消
     */
    public static void showUpdataDialog(final Context ctx, String description, final String url, final int from, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.updata_title);
        builder.setMessage(description);
        // The back key and outside taps can't close the dialog, so the user has to pick a button;
        // in forced mode the only button is the update one.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.updata_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 用浏览器打开下载地址
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        if (!force) {
            builder.setNegativeButton(R.string.updata_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When from is 0, ctx must be a WelcomeActivity, or the cast below throws
                    // ClassCastException.
                    dialog.dismiss();
                    // 启动页上暂不更新：继续进入主界面
                    if (from == 0) {
                        ((WelcomeActivity) ctx).startTask();
                    }
                }
            });
        }
        builder.show();
    }
}

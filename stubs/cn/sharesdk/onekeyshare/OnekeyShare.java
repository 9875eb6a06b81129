// Plain stand-in of ShareSDK's OnekeyShare share dialog for this build (the SDK is not served and no traffic may
// leave this machine): show() offers the title, text and link through the system's plain share chooser
// (Intent.ACTION_SEND), or shows a toast when nothing on the device can take it. Only the members the app calls.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    /**
     * Empty here, because no platform authorization ever happens in this stub.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** 纯文本分享不带图片、评论和站点，以下几项只为与原库调用一致。 */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
        if (send.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

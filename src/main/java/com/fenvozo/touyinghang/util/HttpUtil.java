/*
 * Sends JSON by synchronous POST to one fixed endpoint under the server address, and checks
 * whether a network is up. Two lazily built singletons differ only in their timeouts: 30 seconds
 * for ordinary calls and 120 for those that show a dialog. Each owns its own OkHttpClient and
 * keeps the latest caller's application context for the connectivity check.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具（OkHttp），post 在调用线程上同步执行
 */
public class HttpUtil {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpUtil instance;
    private static HttpUtil longInstance;

    private Context context;
    private OkHttpClient client;

    private HttpUtil(Context context, int timeoutSeconds) {
        // Holding the application context means the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
        client = new OkHttpClient();
        client.setConnectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        client.setReadTimeout(timeoutSeconds, TimeUnit.SECONDS);
        client.setWriteTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * 服务器地址，取系统属性 touyinghang.server
     */
    public static String getServer() {
        return System.getProperty("touyinghang.server", "https://api.service.example");
    }

    public static synchronized HttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtil(context, 30);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * showDialogFlag 为 true 时使用较长的超时时间（120秒）
     */
    public static synchronized HttpUtil getInstance(Context context, Boolean showDialogFlag) {
        // A null flag counts as false, so only an explicit true selects the 120-second client.
        if (showDialogFlag == null || !showDialogFlag) {
            return getInstance(context);
        }
        if (longInstance == null) {
            longInstance = new HttpUtil(context, 120);
        }
        longInstance.context = context.getApplicationContext();
        return longInstance;
    }

    public Response post(String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(getServer() + "/mobile-app/app/callMethod")
                .post(body)
                .build();
        // execute blocks until the response arrives, so this must run off the main thread. Any
        // HTTP status comes back as a Response; only transport failures and timeouts throw
        // IOException. The caller must close the body.
        return client.newCall(request).execute();
    }

    /**
     * 网络是否可用
     */
    public boolean isConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when no network is active or the active one is still connecting.
        return info != null && info.isConnected();
    }
}

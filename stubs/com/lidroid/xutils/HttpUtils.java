// Working replacement of xUtils 2 (com.lidroid.xutils) HttpUtils for this build: xUtils is not served by any
// registry. send() posts the params' body with OkHttp 2.7.5 on a background thread and calls the callback back on
// the main thread (onStart, then onSuccess or onFailure), as xUtils does. Only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.TimeUnit;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public HttpUtils configSoTimeout(int timeout) {
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each call starts its own thread, while xUtils runs requests on a bounded pool, so here
        // any number of requests can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpException error;
                String msg;
                try {
                    HttpEntity entity = params == null ? null : params.getBodyEntity();
                    String type = params == null ? null : params.getContentType();
                    if (type == null && entity != null && entity.getContentType() != null) {
                        type = entity.getContentType().getValue();
                    }
                    byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
                    Request request = new Request.Builder().url(url)
                            .method(method.name(), RequestBody.create(type == null ? null : MediaType.parse(type), body))
                            .build();
                    // The body is read only after the whole response arrives, so no onLoading
                    // progress is ever reported, unlike xUtils.
                    Response response = client.newCall(request).execute();
                    if (response.code() < 300) {
                        final ResponseInfo<String> info = new ResponseInfo<String>(response.body().string());
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                        return;
                    }
                    response.body().close();
                    msg = response.message();
                    error = new HttpException(response.code() + " " + msg);
                } catch (Exception e) {
                    msg = e.getMessage();
                    error = new HttpException(e);
                }
                final HttpException failure = error;
                final String failureMsg = msg;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failure, failureMsg);
                    }
                });
            }
        }).start();
    }
}

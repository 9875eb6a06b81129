/*
 * Builds and sends signed calls to the app server. Each public method stamps the given
 * RequestEntity with the method name, the current time and the logged-in user's id, or an empty id
 * when the application holds no user. It then signs a key-sorted map of those fields plus body,
 * channelCode and platformCode, stores the signature on the entity and serializes the whole
 * entity. getHttpContent2 posts the result through HttpClientUtils and returns the body text,
 * while the two getHttpContent overloads hand it to HttpUtil and return its OkHttp Response. The
 * entity is changed in place, so reusing one across calls overwrites its earlier method,
 * timestamp, appId and sign.
 */
package com.fenvozo.touyinghang.network;

import android.content.Context;

import com.squareup.okhttp.Response;
import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.util.HttpClientUtils;
import com.fenvozo.touyinghang.util.HttpUtil;
import com.fenvozo.touyinghang.util.SignUtil;
import com.fenvozo.touyinghang.util.httpclient.HttpMethodCallback;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

public class HttpContent {
    private Context context;
    /**
     * Reassigned from the context on every call and only read within that same call.
     */
    private TyhApplication application;

    public HttpContent(Context context) {
        this.context = context;
    }

    /**
     * Returns the response body as text when the server answers HTTP 200 and null for any other
     * status; failures while signing or sending propagate as exceptions.
     */
    public String getHttpContent2(String method, RequestEntity requestEntity) throws Exception {
        requestEntity.setMethod(method);
        requestEntity.setTimestamp(new Date());

        // A TreeMap keeps keys in natural order, so they iterate as appId, body, channelCode,
        // method, platformCode, timestamp whatever the insertion order; sign is left out because
        // it is computed from these.
        final SortedMap<String, Object> signMap = new TreeMap<String, Object>();

        // 先判断是否登录
        application = (TyhApplication)context.getApplicationContext();
        // With no stored user the appId is an empty string, so anonymous calls still carry the
        // appId key in the signed map.
        if(application.getUserInfo() == null) {
            requestEntity.setAppId("");
        } else {
            requestEntity.setAppId(application.getUserInfo().getUserId());
        }

        // 签名验证
        signMap.put("appId", requestEntity.getAppId());
        signMap.put("body", requestEntity.getBody());
        signMap.put("method", requestEntity.getMethod());
        signMap.put("channelCode", requestEntity.getChannelCode());
        signMap.put("platformCode", requestEntity.getPlatformCode());
        signMap.put("timestamp", requestEntity.getTimestamp());

        String signOriginTxt = SignUtil.getBizContent(signMap);

        // getBytes() with no argument encodes the signed text in the platform default charset.
        String sign = SignUtil.sign(signOriginTxt.getBytes());
        requestEntity.setSign(sign);

        // Serialized after setSign, so the sent payload carries the signature next to the fields
        // it covers.
        String json = SignUtil.getBizContent(requestEntity);

        // Posted with a JSON content type and UTF-8 to the base address from HttpUtil.getServer()
        // plus the callMethod path.
        return HttpClientUtils.post(HttpUtil.getServer() + "/mobile-app/app/callMethod", json,
                ContentType.APPLICATION_JSON, Consts.UTF_8, new HttpMethodCallback<String>() {
                    @Override
                    public String doAfterRequest(HttpResponse resp, Charset requestCharset) throws ParseException, IOException {
                        String str = null;
                        int code = resp.getStatusLine().getStatusCode();
                        // Only exactly 200 yields a body; other success codes such as 204 also
                        // return null.
                        if (200 == code) {
                            str = EntityUtils.toString(resp.getEntity(), requestCharset.toString());
                        }
                        return str;
                    }
                });
    }

    /**
     * Same signing steps as getHttpContent2, but the serialized entity goes to HttpUtil's post,
     * and the raw Response is returned for the caller to check and read.
     */
    public Response getHttpContent(String method, RequestEntity requestEntity) throws Exception {
        requestEntity.setMethod(method);
        requestEntity.setTimestamp(new Date());

        final SortedMap<String, Object> signMap = new TreeMap<String, Object>();

        // 先判断是否登录
        application = (TyhApplication)context.getApplicationContext();
        if(application.getUserInfo() == null) {
            requestEntity.setAppId("");
        } else {
            requestEntity.setAppId(application.getUserInfo().getUserId());
        }

        // 签名验证
        signMap.put("appId", requestEntity.getAppId());
        signMap.put("body", requestEntity.getBody());
        signMap.put("method", requestEntity.getMethod());
        signMap.put("channelCode", requestEntity.getChannelCode());
        signMap.put("platformCode", requestEntity.getPlatformCode());
        signMap.put("timestamp", requestEntity.getTimestamp());

        String signOriginTxt = SignUtil.getBizContent(signMap);

        String sign = SignUtil.sign(signOriginTxt.getBytes());
        requestEntity.setSign(sign);

        String json = SignUtil.getBizContent(requestEntity);

        return HttpUtil.getInstance(context).post(json);
    }

    /**
     * Same as the two-argument overload, except that showDialogFlag is passed when the HttpUtil
     * instance is obtained.
     */
    public Response getHttpContent(String method, RequestEntity requestEntity, Boolean showDialogFlag) throws Exception {
        requestEntity.setMethod(method);
        requestEntity.setTimestamp(new Date());

        final SortedMap<String, Object> signMap = new TreeMap<String, Object>();

        // 先判断是否登录
        application = (TyhApplication)context.getApplicationContext();
        if(application.getUserInfo() == null) {
            requestEntity.setAppId("");
        } else {
            requestEntity.setAppId(application.getUserInfo().getUserId());
        }

        // 签名验证
        signMap.put("appId", requestEntity.getAppId());
        signMap.put("body", requestEntity.getBody());
        signMap.put("method", requestEntity.getMethod());
        signMap.put("channelCode", requestEntity.getChannelCode());
        signMap.put("platformCode", requestEntity.getPlatformCode());
        signMap.put("timestamp", requestEntity.getTimestamp());

        String signOriginTxt = SignUtil.getBizContent(signMap);

        String sign = SignUtil.sign(signOriginTxt.getBytes());
        requestEntity.setSign(sign);

        String json = SignUtil.getBizContent(requestEntity);

        return HttpUtil.getInstance(context, showDialogFlag).post(json);
    }

}

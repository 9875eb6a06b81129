/*
 * Sends HTTP POST requests with Apache HttpClient and hands each response to a caller-supplied
 * callback that turns it into a typed result. The overloads fill in UTF-8 and no form fields, then
 * funnel into two builders: one for form-encoded fields, one for a string body. Each builder wraps
 * request creation in an HttpMethodFactory that query runs. query builds a fresh
 * redirect-following client per call and closes response and client afterwards. Any exception is
 * printed and null is returned.
 */
package com.fenvozo.touyinghang.util;

import com.fenvozo.touyinghang.util.httpclient.HttpMethodCallback;
import com.fenvozo.touyinghang.util.httpclient.HttpMethodFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;

public class HttpClientUtils {

    public static <T> T post(String url, HttpMethodCallback<T> callback) {
        return post(url, null, Consts.UTF_8, callback);
    }

    public static <T> T post(String url, final String charset,
                             HttpMethodCallback<T> callback) {
        return post(url, null, charset, callback);
    }

    public static <T> T post(String url, final Charset charset,
                             HttpMethodCallback<T> callback) {
        return post(url, null, charset, callback);
    }

    public static <T> T post(final String url,
                             final NameValuePair[] nameValuePairs, HttpMethodCallback<T> callback) {
        return post(url, nameValuePairs, Consts.UTF_8, callback);
    }

    public static <T> T post(final String url,
                             final NameValuePair[] nameValuePairs, final String charset,
                             HttpMethodCallback<T> callback) {
        // Charset.forName throws on an unknown or illegal name before any request is built, and
        // that exception is not caught here.
        return post(url, nameValuePairs, Charset.forName(charset), callback);

    }

    public static <T> T post(final String url,
                             final NameValuePair[] nameValuePairs, final Charset charset,
                             HttpMethodCallback<T> callback) {
        // Building the request inside the factory makes it run within query's try block, so an
        // encoding failure is caught like any other error.
        HttpMethodFactory httpMethodFactory = new HttpMethodFactory() {
            public HttpRequestBase createHttpMethod()
                    throws UnsupportedEncodingException {
                HttpPost httpPost = new HttpPost(url);

                // A null or empty array leaves the POST with no body.
                if (ArrayUtils.isNotEmpty(nameValuePairs)) {

                    httpPost.setEntity(new UrlEncodedFormEntity(Arrays
                            .asList(nameValuePairs), charset.toString()));

                }
                return httpPost;

            }
        };
        return query(charset, httpMethodFactory, callback);
    }

    public static <T> T post(final String url, final String content,
                             final ContentType contentType, HttpMethodCallback<T> callback) {
        return post(url, content, contentType, Consts.UTF_8, callback);
    }

    public static <T> T post(final String url, final String content,
                             final ContentType contentType, final Charset charset,
                             HttpMethodCallback<T> callback) {

        HttpMethodFactory httpMethodFactory = new HttpMethodFactory() {
            public HttpRequestBase createHttpMethod()
                    throws UnsupportedEncodingException {
                HttpPost httpPost = new HttpPost(url);
                // ContentType.APPLICATION_JSON renders as application/json with a UTF-8 charset,
                // matching the UTF-8 encoding of the body below.
                httpPost.setHeader("content-type", ContentType.APPLICATION_JSON
                        .toString());
                HttpEntity httpEntity = new StringEntity(content, "UTF-8");
                httpPost.setEntity(httpEntity);
                return httpPost;
            }
        };
        return query(charset, httpMethodFactory, callback);
    }

    private static <T> T query(final Charset charset,
                               HttpMethodFactory httpMethodFactory, HttpMethodCallback<T> callback) {
        // LaxRedirectStrategy makes the client follow redirects for POST as well as GET and HEAD.
        CloseableHttpClient httpClient = HttpClients.custom()
                .setRedirectStrategy(new LaxRedirectStrategy()).build();
        try {
            HttpRequestBase httpMethod = httpMethodFactory.createHttpMethod();
            CloseableHttpResponse httpResponse = httpClient.execute(httpMethod);
            try {
                // The callback reads the response while it is still open; the inner finally closes
                // it afterwards even if the callback throws.
                return callback.doAfterRequest(httpResponse, charset);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpResponse.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, so every failure reaches the caller as null.
        return null;
    }

}

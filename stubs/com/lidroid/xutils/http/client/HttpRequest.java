// Working replacement of xUtils 2 (com.lidroid.xutils) HttpRequest for this build (xUtils is not served by any
// registry): only the HttpMethod the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only POST exists here; xUtils also defines GET, PUT, DELETE and others.
         */
        POST
    }
}

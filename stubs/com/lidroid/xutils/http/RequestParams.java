// Working replacement of xUtils 2 (com.lidroid.xutils) RequestParams for this build (xUtils is not served by any
// registry): holds the body entity and content type HttpUtils.send posts. Only the members the app calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
    private String contentType;
    private HttpEntity bodyEntity;

    /** charset 只用于编码键值参数；这里只发送 setBodyEntity 给的实体，故不用。 */
    public RequestParams(String charset) {
    }

    /** 作为请求头 Content-Type 发送，优先于实体自带的类型。 */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}

// Working replacement of xUtils 2 (com.lidroid.xutils) HttpException for this build (xUtils is not served by any
// registry): the error HttpUtils hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }

    /**
     * Carries no status code, unlike xUtils's getExceptionCode.
     */
    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}

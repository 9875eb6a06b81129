// Working replacement of xUtils 2 (com.lidroid.xutils) HttpException for this build (xUtils is not served by any
// registry): the error HttpUtils hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /** HTTP 状态码；网络异常时为 0。 */
    public int getExceptionCode() {
        return exceptionCode;
    }
}

// Working replacement of xUtils 2 (com.lidroid.xutils) ResponseInfo for this build (xUtils is not served by any
// registry): the answer HttpUtils hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    /**
     * Holds only the result; no status or headers.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}

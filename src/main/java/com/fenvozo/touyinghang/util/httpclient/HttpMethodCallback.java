/*
 * Callback that turns a received HttpResponse, decoded with the request's charset, into a result
 * of type T; parse and I/O errors propagate to the caller.
 */
package com.fenvozo.touyinghang.util.httpclient;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;

public interface HttpMethodCallback<T> {
	T doAfterRequest(HttpResponse httpResponse, Charset requestCharset) throws ParseException, IOException;
}

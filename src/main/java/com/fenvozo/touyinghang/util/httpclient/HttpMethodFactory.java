/*
 * Creates an HttpRequestBase on demand; an UnsupportedEncodingException during creation propagates
 * to the caller.
 */
package com.fenvozo.touyinghang.util.httpclient;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpRequestBase;

public interface HttpMethodFactory {
	HttpRequestBase createHttpMethod() throws UnsupportedEncodingException;
}

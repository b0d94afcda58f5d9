/*
 * Turns a parameter map into a URL-encoded form string.
 */
package com.norrilia.shopbackground.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Volleyurl {

	/**
	 * 拼接请求参数：返回 name=value&name=value（已URL编码），即url中'?'之后的部分，
	 * MyJsonObjectRequest 把它作为表单请求体发送
	 */
	public static String appendParameter(String url, Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The ampersand goes only between pairs: {a="1 2", b="x"} gives a=1+2&b=x in the
				// map's iteration order, and an empty map gives an empty string.
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}
}

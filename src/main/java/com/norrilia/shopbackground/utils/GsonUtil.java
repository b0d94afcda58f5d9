/*
 * Parses JSON strings into bean classes through one shared Gson instance.
 */
package com.norrilia.shopbackground.utils;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	// json字符串转对象
	public static <T> T jsonFromBean(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}

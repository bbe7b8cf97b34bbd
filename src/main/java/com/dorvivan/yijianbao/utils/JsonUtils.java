package com.dorvivan.yijianbao.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * Parses a reply into the bean of the token; null when the text is not such a reply.
	 */
	public static <T> T toBean(String json, TypeToken<T> token) {
		return toBean(json, token.getType());
	}

	public static <T> T toBean(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			LogUtil.d(JsonUtils.class, "not a reply: " + e.getMessage());
			return null;
		}
	}
}

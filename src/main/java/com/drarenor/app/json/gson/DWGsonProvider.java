/*
 * Hands out one shared Gson instance, created once when the class loads.
 */
package com.drarenor.app.json.gson;

import com.google.gson.Gson;

/**
 * 提供框架共用的 Gson 实例。
 */
public class DWGsonProvider {

	private static final Gson _gson = new Gson();

	public static Gson getGson() {
		return _gson;
	}
}

package com.drarenor.app.resource;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 取得框架的讯息文字，来源为 com/drarenor/app/resource/messages.properties。
 */
public class DWResourceBundle {

	/**
	 * Loaded once at class initialization, so a missing bundle makes the class unusable.
	 */
	private static final ResourceBundle _bundle = ResourceBundle.getBundle("com.drarenor.app.resource.messages");

	/**
	 * 取得讯息文字
	 * @param key 讯息代号
	 * @return 讯息文字
	 */
	public static String getString(String key) {
		// A missing key throws MissingResourceException rather than returning null.
		return _bundle.getString(key);
	}

	/**
	 * 取得讯息文字并以 MessageFormat 填入参数
	 * @param key 讯息代号
	 * @param args 参数
	 * @return 讯息文字
	 */
	public static String getString(String key, Object[] args) {
		// MessageFormat treats a single quote as an escape, so a literal quote in the text must be
		// written twice.
		return MessageFormat.format(getString(key), args);
	}
}

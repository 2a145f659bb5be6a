package com.syranix.igobely.util;

/**
 * 字符串工具
 */
public class StrUtil {

	/**
	 * "" for null, else the object's text.
	 */
	public static String nullToStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * The number the object's text holds, 0 when it holds none (a view without a tag).
	 */
	public static int nullToInt(Object obj) {
		try {
			return Integer.parseInt(nullToStr(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

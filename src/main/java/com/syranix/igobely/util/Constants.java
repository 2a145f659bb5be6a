/*
 * Shared codes: dialog button choices, which side a 串讲 came from, result success or failure flags,
 * and the client platform. Source and platform codes are strings, the rest are ints.
 */
package com.syranix.igobely.util;

/**
 * 静态类
 */
public class Constants {
	
	/**
	 * 点击取消按钮
	 */
	public static final int CANCEL = 0;
	/**
	 * 点击确定按钮
	 */
	public static final int OK = 1;
	/**
	 * 串讲来源为用户
	 */
	public static final String SOURCE_USER = "0";
	
	/**
	 * 串讲来源为医生
	 */
	public static final String SOURCE_DOCTOR = "1";
	
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILED = 0;
	/**
	 * Android 终端
	 */
	public static final String CLIENT_PLATFORM_ANDROID = "0";
	/**
	 * ios 终端
	 */
	public static final String CLIENT_PLATFORM_IOS = "1";
	/**
	 * 官网
	 */
	public static final String CLIENT_PLATFORM_WEBSITE = "2";
}

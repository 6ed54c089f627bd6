package com.alvirel.common;

/**
 * 应用定义的全局参数
 */
public class ConstGloble
{
	/**
	 *  用户信息加密
	 */
	public static final String ORIGINAL_KEY = "ORIGINAL_KEY_PLACEHOLDER";

	/**
	 * 用户登录成功时保存信息的全局KEY
	 */
	public static final String KEY_USER = "FR45Tgafdstf2354";
}

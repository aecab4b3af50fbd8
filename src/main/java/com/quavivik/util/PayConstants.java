/*
 * Shared string constants for payment: broadcast action names for success and failure, key names,
 * and the result status codes that PayResultToast compares against.
 */
package com.quavivik.util;

/**
 * 支付相关的常量
 */
public class PayConstants {

	public static final String PRE_START_KEY = "PRE_START";

	/**
	 * 支付成功
	 */
	public static final String ACTION_PAY_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";

	/**
	 * 支付失败
	 */
	public static final String ACTION_PAY_FAILED = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

	/**
	 * These status codes are matched as exact strings, not parsed as numbers.
	 */
	public static final String RESULT_SUCCESS = "9000"; // 订单支付成功
	public static final String RESULT_PENDING = "8000"; // 正在处理中
	public static final String RESULT_FAILED = "4000"; // 订单支付失败
	public static final String RESULT_CANCELLED = "6001"; // 用户中途取消
	public static final String RESULT_NETWORK_ERROR = "6002"; // 网络连接出错

	public static final String PRE_PAY_PHONE_NUMBER_KEY = "PRE_PAY_PHONE_NUMBER";
	public static final String PRE_PAY_PHONE_NUMBER_STRING_KEY = "PRE_PAY_PHONE_NUMBER_STRING";
}

/*
 * Shows a long toast that describes a payment outcome by matching the status string against the
 * five result codes in PayConstants.
 */
package com.quavivik.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.tingliku.common.R;

/**
 * 支付结果toast
 */
public class PayResultToast {

	/**
	 * A null or empty status shows nothing. So does any code outside the five. Matching is exact,
	 * so " 9000" with a leading space shows no toast. Message text comes from the app's string
	 * resources.
	 */
	public static void showPayResultToast(Context context, String resultstatus) {
		if (!TextUtils.isEmpty(resultstatus)) {
			if (TextUtils.equals(resultstatus, PayConstants.RESULT_SUCCESS)) {
				Toast.makeText(context, context.getResources().getString(R.string.pay_result_sucess),
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.equals(resultstatus, PayConstants.RESULT_PENDING)) {
				Toast.makeText(context, context.getResources().getString(R.string.pay_result_doing),
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.equals(resultstatus, PayConstants.RESULT_FAILED)) {
				Toast.makeText(context, context.getResources().getString(R.string.pay_result_fail),
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.equals(resultstatus, PayConstants.RESULT_CANCELLED)) {
				Toast.makeText(context, context.getResources().getString(R.string.pay_result_cancel),
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.equals(resultstatus, PayConstants.RESULT_NETWORK_ERROR)) {
				Toast.makeText(context, context.getResources().getString(R.string.pay_result_network_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

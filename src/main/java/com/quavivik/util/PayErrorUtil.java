/*
 * Shows a long toast for a payment result status string, choosing one string resource per
 * recognised code.
 */
package com.quavivik.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.tingliku.common.R;

public class PayErrorUtil {
    /**
     * A null, empty or unlisted status shows nothing. Matching is exact string equality, so "
     * 9000" or "9000.0" does not match.
     */
    public static void handlePayResultStatus(Context context, String resultStatus) {
        if (!TextUtils.isEmpty(resultStatus)) {
            // For example, "9000" shows the pay_result_sucess text, and "6001" shows
            // pay_result_cancel.
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(context, context.getResources().getString(R.string.pay_result_sucess),
                        Toast.LENGTH_LONG).show();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(context, context.getResources().getString(R.string.pay_result_doing),
                        Toast.LENGTH_LONG).show();
            } else if (TextUtils.equals(resultStatus, "4000")) {
                Toast.makeText(context, context.getResources().getString(R.string.pay_result_fail),
                        Toast.LENGTH_LONG).show();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(context, context.getResources().getString(R.string.pay_result_cancel),
                        Toast.LENGTH_LONG).show();
            } else if (TextUtils.equals(resultStatus, "6002")) {
                Toast.makeText(context, context.getResources().getString(R.string.pay_result_network_error),
                        Toast.LENGTH_LONG).show();

            }

        }
    }
}

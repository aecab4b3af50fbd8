/*
 * Carries a context and message to the main thread, so ToastUtils can show the toast there after a
 * handler post.
 */
package com.quavivik.common.util;

import android.content.Context;

final class ToastRunnable implements Runnable  {
    final Context context;
    final CharSequence message;

    ToastRunnable(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToastNow(context, message);
    }
}

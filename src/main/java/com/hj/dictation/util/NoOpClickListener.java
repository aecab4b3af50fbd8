/*
 * Button handler that does nothing; the dialog still closes through the platform's default button
 * handling.
 */
package com.hj.dictation.util;

import android.content.DialogInterface;

/**
 * 取消更新，不做任何操作
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

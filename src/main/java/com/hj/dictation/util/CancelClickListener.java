/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.hj.dictation.util;

import android.content.DialogInterface;

/**
 * 取消窗口事件
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

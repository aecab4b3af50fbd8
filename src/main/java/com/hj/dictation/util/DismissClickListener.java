/*
 * Dialog button handler that dismisses its dialog; UiUtils uses it for the neutral button of
 * message dialogs.
 */
package com.hj.dictation.util;

import android.content.DialogInterface;

/**
 * 关闭窗口事件
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Wraps a caller's result callback so the shared dialog slot is emptied before the caller hears
 * the result; a null inner callback is allowed.
 */
package com.hj.dictation.util.normandy;

/**
 * 显示dialog的结果回调封装类，会把NormandyHelper.dialog字段设置为空
 */
final class DialogResultForwarder implements NormandyHelper.NormandyDialog.ResultCallback {
    final NormandyHelper.NormandyDialog.ResultCallback callback;

    DialogResultForwarder(NormandyHelper.NormandyDialog.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult() {
        // The field is the guard that showDialogIfNeeded checks, so clearing it first lets a
        // caller show another dialog from inside its own callback.
        NormandyHelper.dialog = null;
        if (callback != null) {
            callback.onResult();
        }
    }
}

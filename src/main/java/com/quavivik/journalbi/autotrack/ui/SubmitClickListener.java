/*
 * Click listener that sends the contents of a SubmitUserInfoDialog form. As with the dismiss
 * listener, onClick builds an AspectJ join point and goes through guardedClick, which proceeds
 * only when AutoTrackViewUtils.onViewClick returns false. submitUserInfo reads and trims the
 * account and description fields and adds the user id stored in LoginPrefs. It posts them through
 * AutoTrackApi, and a SubmitResultCallback bound to this listener reports the outcome back on the
 * same dialog.
 */
package com.quavivik.journalbi.autotrack.ui;

import android.text.TextUtils;
import android.view.View;

import com.quavivik.autotrackbi.R;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;
import com.quavivik.journalbi.journal.helper.LoginPrefs;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubmitClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final SubmitUserInfoDialog dialog;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoTrackSubmitUserInfoDialog.java", SubmitClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.journalbi.autotrack.ui.AutoTrackSubmitUserInfoDialog$1", "android.view.View", "v", "", "void"), 53);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        guardedClick(this, view, joinPoint, OnClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint, view);
    }

    private static final Object guardedClick(SubmitClickListener listener, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View clickedView) {
        // Submission runs only when onViewClick returns false; otherwise the click does nothing
        // here.
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            submitUserInfo(listener, clickedView, proceedingJoinPoint);
            return null;
        }
        return null;
    }

    SubmitClickListener(SubmitUserInfoDialog submitUserInfoDialog) {
        this.dialog = submitUserInfoDialog;
    }

    private static final void submitUserInfo(SubmitClickListener listener, View view, JoinPoint joinPoint) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String account = listener.dialog.mAccountEditText.getText().toString().trim();
        String description = listener.dialog.mDescriptionEditText.getText().toString().trim();
        String userId = LoginPrefs.getUserId();
        // An empty account stops the request and shows a toast instead. The description is not
        // checked and may be sent empty.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(listener.dialog.getContext(), listener.dialog.mContext.getString(R.string.auto_track_quavivik_account_can_not_be_null));
        } else {
            // The callback keeps this listener so it can later reach the dialog to toast and
            // dismiss it.
            com.quavivik.journalbi.autotrack.api.AutoTrackApi.submitUserInfoForPermission(listener.dialog.getContext(), account, description, userId, new SubmitResultCallback(listener));
        }
    }
}

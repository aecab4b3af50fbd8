/*
 * AlertDialog subclass carrying the DialogMarker interface. Its constructors are protected, so
 * instances come only from subclasses or this package, and each passes its arguments straight to
 * AlertDialog.
 */
package com.quavivik.journalbi.autotrack.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AutoTrackDialog extends AlertDialog implements DialogMarker {
    protected AutoTrackDialog(Context context) {
        super(context);
    }

    protected AutoTrackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected AutoTrackDialog(Context context, int theme) {
        super(context, theme);
    }
}

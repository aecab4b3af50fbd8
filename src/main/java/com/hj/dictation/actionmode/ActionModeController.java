/*
 * Contract for a screen that owns a support-library ActionMode: it stores the mode, opens one from
 * a callback, and is told when multiple-selection mode changes.
 */
package com.hj.dictation.actionmode;

import android.support.v7.view.ActionMode;

public interface ActionModeController {
    public ActionMode getActionMode();
    public void setActionMode(ActionMode actionMode);
    public ActionMode openActionMode(ActionMode.Callback callback);
    public void multipeModeChanged(boolean isMultipleMode);
}

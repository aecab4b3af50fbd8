/*
 * Contract for a host that opens, stores and returns a support ActionMode and hears when
 * multiple-selection mode toggles.
 */
package com.hj.dictation.listener;

import android.support.v7.view.ActionMode;

public interface IMyActionModeListener {

	public ActionMode openActionMode(ActionMode.Callback callback);
	public void multipeModeChanged(boolean ismultipe);
	public void setActionMode(ActionMode actionMode);
	public ActionMode getActionMode();
}

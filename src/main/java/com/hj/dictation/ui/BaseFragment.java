/*
 * Base for the dictation fragments: it adds an empty onLoadData hook and a single tracked progress
 * dialog that callers open and close around long work.
 */
package com.hj.dictation.ui;

import android.app.ProgressDialog;

/**
 * 听写各界面 Fragment 的基类：需要延迟加载数据的子类覆盖 onLoadData；耗时操作时显示进度对话框
 */
public abstract class BaseFragment extends com.quavivik.framework.fragment.BaseFragment {

	private ProgressDialog progressDialog;

	@Override
	protected void onLoadData() {
	}

	/**
	 * Any dialog already open is dismissed first, so the field only ever refers to one dialog and
	 * an earlier one is never left on screen; the new dialog is indeterminate.
	 */
	public void showProgressDialog(int titleId, int messageId, boolean cancelable) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(getActivity(), getString(titleId), getString(messageId), true, cancelable);
	}

	/**
	 * Does nothing when no dialog is open; clearing the field makes a repeat call skip the
	 * dismiss.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

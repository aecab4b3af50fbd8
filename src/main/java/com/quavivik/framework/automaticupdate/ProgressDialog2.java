/*
 * Non-cancellable dialog built from my_loading_dialog that shows download progress as a bar plus a
 * percentage label. Once shown, only code can close it.
 */
package com.quavivik.framework.automaticupdate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog2 extends Dialog {
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private Button mCancelButton = null;

	public ProgressDialog2(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		this.setContentView(R.layout.my_loading_dialog);

		mProgressBar = (ProgressBar) findViewById(R.id.pro_bar);
		mCancelButton = (Button) findViewById(R.id.confirm);
		mProgressText = (TextView) findViewById(R.id.progress);
		// Outside touches, cancel and back or search keys are all blocked, through
		// ProgressKeyListener.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setOnKeyListener(new ProgressKeyListener(this));
	}

	public void setProgress(int i) {
		mProgressBar.setProgress(i);
		// The label is the integer followed by ".0 %", so 42 shows "42.0 %"; the bar receives the
		// same value unchanged, so callers must pass a value within the bar's range.
		mProgressText.setText(i + ".0 %");
	}
}

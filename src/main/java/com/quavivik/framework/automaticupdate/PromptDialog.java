/*
 * Two-button prompt dialog with its own title view, whose clicks go to an OnPromptClickListener.
 * ConfirmClickListener and DismissClickListener, bound in initViews, pass BUTTON_CONFIRM or
 * RESULT_DISMISS to mCallback, or simply dismiss when no callback is set, so a callback must
 * dismiss the dialog itself. Every constructor runs initViews before applyMode or setTexts,
 * because those need the views.
 */
package com.quavivik.framework.automaticupdate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PromptDialog extends Dialog {
    /**
     * These are the two values delivered to OnPromptClickListener.onClick.
     */
    public static final int BUTTON_CONFIRM = 0x999;
    public static final int RESULT_DISMISS = -1;
    private TextView mDescriptionView = null;
    private Button mCancelButton;
    private Button mConfirmButton = null;
    private TextView mTitleView;
    OnPromptClickListener mCallback;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initViews binds them.
     */
    View.OnClickListener mCancelListener = new DismissClickListener(this);
    View.OnClickListener mConfirmListener = new ConfirmClickListener(this);

    public static final int MODE_SINGLE_BUTTON = 1;
    public static final int MODE_ALT = 2;

    public PromptDialog(Context context) {
        super(context);
        initViews();
    }

    public PromptDialog(Context context, int mode, OnPromptClickListener callback) {
        super(context);
        initViews();
        mCallback = callback;
        applyMode(mode);
    }

    public PromptDialog(Context context, int mode, OnPromptClickListener callback, String title, String description, String confirmText, String cancelText) {
        super(context);
        initViews();
        mCallback = callback;
        applyMode(mode);

        setTexts(title, description, confirmText, cancelText);
    }

    public PromptDialog(Context context, String title, String description, String confirmText, String cancelText) {
        super(context);
        initViews();

        setTexts(title, description, confirmText, cancelText);
    }

    private void setTexts(String title, String description, String confirmText, String cancelText) {
        mTitleView.setText(title);
        mDescriptionView.setText(description);
        mConfirmButton.setText(confirmText);
        mCancelButton.setText(cancelText);
    }

    public void setCallback(OnPromptClickListener callback) {
        this.mCallback = callback;
    }

    public void initViews() {
        // The title feature must be removed before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        this.setContentView(R.layout.my_dialog);
        mDescriptionView = (TextView) findViewById(R.id.description);
        mTitleView = (TextView) findViewById(R.id.title);
        mCancelButton = (Button) findViewById(R.id.cancel);
        mConfirmButton = (Button) findViewById(R.id.confirm);
        mConfirmButton.setOnClickListener(mConfirmListener);
        mCancelButton.setOnClickListener(mCancelListener);
    }

    /**
     * Passing false changes nothing and does not undo an earlier true. True blocks outside
     * touches, cancel, and back or search keys, so only a button can close the dialog.
     */
    public void setForceable(boolean forceable) {
        if (forceable) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setOnKeyListener(new BackKeyListener(this));
        }
    }

    private void applyMode(int mode) {
        // Only MODE_SINGLE_BUTTON changes the layout, by hiding cancel; MODE_ALT and any other
        // value keep both buttons.
        switch (mode) {
            case MODE_SINGLE_BUTTON:
                mCancelButton.setVisibility(View.GONE);
                return;
        }
    }


   
    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument resolves here and fills the
     * layout's title view, because the window title was removed.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setCancelText(String text_cancel) {
        mCancelButton.setText(text_cancel);
    }

    public void setDescription(String content) {
        mDescriptionView.setText(content);
    }

    public void setConfirmText(String text_confirm) {
        mConfirmButton.setText(text_confirm);
    }

    public interface OnPromptClickListener {
        public void onClick(int which);
    }
}

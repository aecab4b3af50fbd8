/*
 * Builds the form in code and sets it as the dialog's view: a single-line account field and a
 * description field, then submit and cancel buttons, all stacked vertically. Both buttons get
 * listeners constructed with this dialog. The fields are package-private and final, so classes in
 * this package that hold the dialog can read the entered text.
 */
package com.quavivik.journalbi.autotrack.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavivik.journalbi.autotrack.dialog.AutoTrackDialog;

/**
 * 申请圈选权限: 填写账号与说明后提交
 */
public class SubmitUserInfoDialog extends AutoTrackDialog {

    final Context mContext;

    final EditText mAccountEditText;

    final EditText mDescriptionEditText;

    public SubmitUserInfoDialog(Context context) {
        super(context);
        mContext = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mAccountEditText = new EditText(context);
        mAccountEditText.setSingleLine(true);
        mDescriptionEditText = new EditText(context);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new SubmitClickListener(this));
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DismissClickListener(this));
        layout.addView(mAccountEditText);
        layout.addView(mDescriptionEditText);
        layout.addView(submit);
        layout.addView(cancel);
        setView(layout);
    }
}

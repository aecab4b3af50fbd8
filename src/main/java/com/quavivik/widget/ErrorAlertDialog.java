/*
 * Shows an alert dialog whose layout id is chosen by the caller, then binds a title, two
 * description lines and two buttons from that layout. The constructor inflates the given layout
 * and stores those views in fields that every later setter writes to. Text setters make their view
 * visible, while the size, bold and button setters leave visibility unchanged.
 */
package com.quavivik.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.tingliku.common.R;

public class ErrorAlertDialog extends Dialog {
    TextView mTitleTextView = null;
    TextView mFirstDescriptionTextView = null;
    TextView mSecondDescriptionTextView = null;
    Button mLeftButton = null;
    Button mRightButton = null;

    public ErrorAlertDialog(Context context, int layoutID) {
        super(context);
        initAlertDialog(layoutID);
    }

    public void initAlertDialog(int layoutID) {
        // This request must come before setContentView, because the window refuses new features
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // The layout passed in must define title, first_description, second_description,
        // left_button and right_button with matching view types. A missing id leaves its field
        // null, and the setter that uses it throws NullPointerException.
        setContentView(layoutID);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
        mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
        mLeftButton = (Button) findViewById(R.id.left_button);
        mRightButton = (Button) findViewById(R.id.right_button);
    }

    public void setSencondDescriptionMessage(String descriptionMsg) {
        mSecondDescriptionTextView.setText(descriptionMsg);
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setSecondDescriptionMessageBold() {
        // Replaces the typeface with the default bold one, which also drops any font family the
        // layout assigned.
        mSecondDescriptionTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setSencondDescriptionMessageTextSize(float size) {
        mSecondDescriptionTextView.setTextSize(size);
        // The size is read as sp, and the line is revealed even when no text has been set.
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String desciptionMsg) {
        mFirstDescriptionTextView.setText(desciptionMsg);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setMessageTextSize(float size) {
        mFirstDescriptionTextView.setTextSize(size);
    }

    public void setTitleTextSize(float size) {
        mTitleTextView.setTextSize(size);
    }

    public void setLeftButtomGone() {
        this.mLeftButton.setVisibility(View.GONE);
    }

    public void setRightButtomGone() {
        this.mRightButton.setVisibility(View.GONE);
    }

    public void setLeftButton(String title, View.OnClickListener onClickListener) {
        this.mLeftButton.setText(title);
        // Binding the listener does not make the button close the dialog on its own.
        this.mLeftButton.setOnClickListener(onClickListener);
    }

    public void setRightButton(String title, View.OnClickListener onClickListener) {
        this.mRightButton.setText(title);
        this.mRightButton.setOnClickListener(onClickListener);
    }
}

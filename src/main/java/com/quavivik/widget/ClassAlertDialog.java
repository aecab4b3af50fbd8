/*
 * Builds a two-button alert dialog from a fixed layout and offers setters that restyle its title,
 * its two description lines and its buttons. The constructor inflates the layout and stores each
 * view in a field, so every setter only writes to a view that is already bound and can run before
 * or after show(). Setters that assign text to the title or a description also make that view
 * visible, while the color and size setters leave visibility alone.
 */
package com.quavivik.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.tingliku.common.R;

public class ClassAlertDialog extends Dialog {
    TextView mTitleTextView = null;
    TextView mFirstDescriptionTextView = null;
    TextView mSecondDescriptionTextView = null;
    Button mLeftButton = null;
    Button mRightButton = null;

    public ClassAlertDialog(Context context) {
        super(context);
        initAlertDialog();
    }

    public void initAlertDialog() {
        // The no-title feature has to be requested before setContentView, because the window
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable made without a color is transparent, so the dialog's default frame is
        // replaced and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.commonlib_widget_dialog_alert);
        // Each view is looked up once here; every setter below relies on these lookups having
        // found a view.
        mTitleTextView = (TextView) findViewById(R.id.title);
        mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
        mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
        mLeftButton = (Button) findViewById(R.id.left_button);
        mRightButton = (Button) findViewById(R.id.right_button);
    }

    public void setSencondDescriptionMessage(String descriptionMsg) {
        mSecondDescriptionTextView.setText(descriptionMsg);
        // Setting the text also forces the line to VISIBLE, so a second line hidden in the layout
        // appears only after this call.
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setSencondDescriptionMessageTextSize(float size) {
        // The float is read as sp, and this call reveals the line even when no text has been set.
        mSecondDescriptionTextView.setTextSize(size);
        mSecondDescriptionTextView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String desciptionMsg) {
        mFirstDescriptionTextView.setText(desciptionMsg);
        mFirstDescriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Taking a String makes this an overload of Dialog.setTitle(CharSequence), not an override, so
     * it writes to the layout's title view.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setMessgeColor(int color) {
        mFirstDescriptionTextView.setTextColor(color);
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

    public void setLeftButtonTextColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setLeftButtonTextSize(float size) {
        mLeftButton.setTextSize(size);
    }

    public void setRightButtonTextSize(float size) {
        mRightButton.setTextSize(size);
    }

    public void setRightButtomGone() {
        this.mRightButton.setVisibility(View.GONE);
    }

    public void setLeftButton(String title, View.OnClickListener onClickListener) {
        this.mLeftButton.setText(title);
        // The listener is only bound to the click; the button does not dismiss the dialog by
        // itself.
        this.mLeftButton.setOnClickListener(onClickListener);
    }

    public void setRightButton(String title, View.OnClickListener onClickListener) {
        this.mRightButton.setText(title);
        this.mRightButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonBackground(int drawable) {
        // Expects a drawable resource id, not a color value.
        mRightButton.setBackgroundResource(drawable);
    }
}

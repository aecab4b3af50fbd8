/*
 * Builds an alert dialog from one layout with an optional title, two description lines, an image
 * and two buttons, and lets callers fill, style or hide each part. Text setters also switch their
 * view to VISIBLE, while colour and size setters leave visibility alone. The left button dismisses
 * the dialog until a caller replaces its listener. The right button does nothing until
 * setRightButton is called.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;

public class CommonDialog extends Dialog {

	private View mTopView;
	private TextView mTitleTextView = null;
	private TextView mFirstDescriptionTextView = null;
	private TextView mSecondDescriptionTextView = null;

	private Button mLeftButton = null;
	private Button mRightButton = null;
	private View mLineView;
	private Context mContext;
	private ImageView mImageView;
	private ViewGroup mBootView;


	/**
	 * All views are looked up in the constructor, so every setter can be called before show.
	 */
	public CommonDialog(Context context) {
		super(context);
		this.mContext = context;
		initAlertDialog();
	}

	public void initAlertDialog() {
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added. A ColorDrawable with no colour is transparent, so only the
		// layout's own background shows.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable());
		this.setContentView(R.layout.hj_account_widget_dialog_alert);
		mBootView = (ViewGroup) this.findViewById(R.id.common_dialog_boot);
		mTopView = this.findViewById(R.id.top_view);
		mTitleTextView = (TextView) this.findViewById(R.id.title);
		mFirstDescriptionTextView = (TextView) this.findViewById(R.id.first_description);
		mSecondDescriptionTextView = (TextView) this.findViewById(R.id.second_description);
		mLeftButton = (Button) this.findViewById(R.id.left_button);
		mRightButton = (Button) this.findViewById(R.id.right_button);
		mLineView = this.findViewById(R.id.vertical_line_view);
		mImageView = (ImageView) this.findViewById(R.id.imageview);

		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mRightButton.setTextColor(AccountTheme.mainHighlightColor);
	}


	/**
	 * Makes the second line visible even when message is empty.
	 */
	public void setSencondDescriptionMessage(String message) {
		mSecondDescriptionTextView.setText(message);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}


	/**
	 * Also forces the second line visible, so calling only this shows an empty line.
	 */
	public void setSencondDescriptionMessageTextSize(float sencondDescTextSize) {
		mSecondDescriptionTextView.setTextSize(sencondDescTextSize);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message, Drawable drawable) {

		mFirstDescriptionTextView.setText(message);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// setCompoundDrawables draws the drawable at its own bounds, which are empty until set.
		// That is why the bounds are first sized to the drawable's minimum width and height.
		mFirstDescriptionTextView.setCompoundDrawables(drawable, null, null, null);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		mFirstDescriptionTextView.setText(message);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int idMessage) {
		mFirstDescriptionTextView.setText(idMessage);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int idMessage, boolean needSingLine) {
		mFirstDescriptionTextView.setText(idMessage);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
		mFirstDescriptionTextView.setSingleLine(needSingLine);
	}

	public void setMessageGravity(int gravity) {
		mFirstDescriptionTextView.setGravity(gravity);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title, boolean needSingLine) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setSingleLine(needSingLine);
	}

	@Override
	public void setTitle(int resourceId) {
		mTitleTextView.setText(resourceId);
		mTitleTextView.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(int resourceId, boolean needSingLine) {
		mTitleTextView.setText(resourceId);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setSingleLine(needSingLine);
	}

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

	public void setMessageTextSize(float fontSize) {
		mFirstDescriptionTextView.setTextSize(fontSize);
	}

	public void setTitleTextSize(float fontSize) {
		mTitleTextView.setTextSize(fontSize);
	}

	/**
	 * The vertical divider between the buttons is hidden along with it, so the right button stands
	 * alone without a stray line.
	 */
	public void setLeftButtonGone() {
		mLeftButton.setVisibility(View.GONE);
		mLineView.setVisibility(View.GONE);
	}

	/**
	 * The value goes to setTextColor, so despite the parameter name it is a colour value, not a
	 * resource id.
	 */
	public void setLeftButtonTextColor(int colorId) {
		mLeftButton.setTextColor(colorId);
	}

	public void setRightButtonTextColor(int colorId) {
		mRightButton.setTextColor(colorId);
	}

	public void setLeftButtonTextSize(float fontSize) {
		mLeftButton.setTextSize(fontSize);
	}

	public void setRightButtonTextSize(float fontSize) {
		mRightButton.setTextSize(fontSize);
	}

	public void setRightButtomGone() {
		mRightButton.setVisibility(View.GONE);
	}

	/**
	 * Replaces the default dismiss listener, so a left click keeps the dialog open unless listener
	 * dismisses it.
	 */
	public void setLeftButton(String text, android.view.View.OnClickListener listener) {
		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(listener);
	}

	public void setLeftButton(int symbolicId, android.view.View.OnClickListener listener) {
		mLeftButton.setText(symbolicId);
		mLeftButton.setOnClickListener(listener);
	}

	public void setRightButton(String text, android.view.View.OnClickListener listener) {
		mRightButton.setText(text);
		mRightButton.setOnClickListener(listener);
	}

	public void setRightButton(final int symbolicId, final android.view.View.OnClickListener listener) {
		mRightButton.setText(symbolicId);

		mRightButton.setOnClickListener(listener);
	}

	public void setLeftButtonTitle(String title) {
		mLeftButton.setText(title);
	}

	public void setRightButtonBackground(int id) {
		mRightButton.setBackgroundResource(id);
	}
	
	public void setImageViewResource(int resId){
		mImageView.setImageResource(resId);
	}
	
	public void setImageViewGone(){
		mImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the view with id ll inside the root group, not the root itself.
	 */
	public void setBottomViewGone() {
		mBootView.findViewById(R.id.ll).setVisibility(View.GONE);
	}
	
	/**
	 * Swaps the view at index 0 of the root group for view; calling this again replaces the
	 * previous custom view.
	 */
	public void setCustomView(View view) {
		mBootView.removeViewAt(0);
		mBootView.addView(view,0);
	}

	/**
	 * Any exception thrown while showing is printed and dropped, so a failed show leaves the
	 * dialog hidden without crashing the caller.
	 */
	public void show(boolean isCancelable) {
		try {
			this.setCancelable(isCancelable);
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

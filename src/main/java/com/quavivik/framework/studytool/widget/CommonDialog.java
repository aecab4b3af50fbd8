/*
 * A title-less alert dialog built from one layout, with a title, two description lines, an image,
 * a left and a right button and a bottom bar. The constructor inflates the layout and looks up
 * every view, so all setters can be called right after construction. The title and description
 * text setters also make their view visible, while the color, size and gravity setters only change
 * appearance. The left button dismisses the dialog until a listener replaces that behavior, and
 * show() swallows any exception thrown while showing.
 */
package com.quavivik.framework.studytool.widget;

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

import com.quavivik.framework.studytool.R;

/**
 * @description 样式参考st_widget_dialog_alert.xml的布局文件
 * 
 */
public class CommonDialog extends Dialog {


	/**
	 * Root container of the layout. setCustomView swaps its first child, and setBottomViewGone
	 * hides a view found inside it.
	 */
	private ViewGroup mBootView;
	private Context mContext;

	private TextView mTitleTextView = null;
	private TextView mFirstDescriptionTextView = null;
	private TextView mSecondDescriptionTextView = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;
	private View mTopView;
	private ImageView mImageView;
	private View mLineView;

	public CommonDialog(Context context) {
		super(context);
		mContext = context;
		initAlertDialog();
	}

	/**
	 * requestWindowFeature has to come before setContentView, because Android rejects window
	 * feature requests once content is set. The no-argument ColorDrawable is transparent, so only
	 * the layout's own background shows.
	 */
	public void initAlertDialog() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.st_widget_dialog_alert);
		mBootView = (ViewGroup) findViewById(R.id.common_dialog_boot);
		mTopView = findViewById(R.id.top_view);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
		mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
		mLeftButton = (Button) findViewById(R.id.left_button);
		mRightButton = (Button) findViewById(R.id.right_button);
		mLineView = findViewById(R.id.vertical_line_view);
		mImageView = (ImageView) findViewById(R.id.imageview);
		// Default action just closes the dialog. setLeftButton replaces this listener, so a custom
		// listener must call dismiss itself if the dialog should close.
		mLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * set second line Message
	 * 
	 * @param message
	 */
	public void setSencondDescriptionMessage(String message) {
		mSecondDescriptionTextView.setText(message);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * set second line message textSize
	 * 
	 * @param messageTextSize
	 */
	public void setSencondDescriptionMessageTextSize(float messageTextSize) {
		// Also makes the line visible, so setting only the size shows an empty second line.
		mSecondDescriptionTextView.setTextSize(messageTextSize);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * set Message with CompoundDrawables
	 * 
	 * @param message
	 * @param drawable
	 */
	public void setMessage(CharSequence message, Drawable drawable) {
		mFirstDescriptionTextView.setText(message);
		// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
		// the drawable's minimum size first. A null drawable throws here.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mFirstDescriptionTextView.setCompoundDrawables(drawable, null, null, null);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * set Message
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		mFirstDescriptionTextView.setText(message);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * set Message
	 * 
	 * @param id
	 */
	public void setMessage(int id) {
		mFirstDescriptionTextView.setText(id);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int id, boolean isSignleLine) {
		mFirstDescriptionTextView.setText(id);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
		mFirstDescriptionTextView.setSingleLine(isSignleLine);
	}

	public void setMessageGravity(int gravity) {
		mFirstDescriptionTextView.setGravity(gravity);
	}

	/**
	 * set Title
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title, boolean isSignleLine) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setSingleLine(isSignleLine);
	}

	/**
	 * set Title
	 * 
	 * @param id
	 */
	@Override
	public void setTitle(int id) {
		mTitleTextView.setText(id);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int id, boolean isSignleLine) {
		mTitleTextView.setText(id);
		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setSingleLine(isSignleLine);
	}

	/**
	 * set Title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitleTextView.setText(title);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * set title text color
	 * 
	 * @param color
	 */
	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	/**
	 * set message text color
	 * 
	 * @param color
	 */
	public void setMessgeColor(int color) {
		mFirstDescriptionTextView.setTextColor(color);
	}

	/**
	 * set message textSize
	 * 
	 * @param messageTextSize
	 */
	public void setMessageTextSize(float messageTextSize) {
		mFirstDescriptionTextView.setTextSize(messageTextSize);
	}

	/**
	 * set title textSize
	 * 
	 * @param titleTextSize
	 */
	public void setTitleTextSize(float titleTextSize) {
		mTitleTextView.setTextSize(titleTextSize);
	}

	/**
	 * 取消左边按钮
	 */
	public void setLeftButtonGone() {
		// Also hides the vertical divider between the buttons, so no stray line is left beside the
		// right button.
		mLeftButton.setVisibility(View.GONE);
		mLineView.setVisibility(View.GONE);
	}

	/**
	 * setLeftButtonTextColor
	 * 
	 * @param color
	 */
	public void setLeftButtonTextColor(int color) {
		mLeftButton.setTextColor(color);
	}

	/**
	 * setRightButtonTextcolor
	 * 
	 * @param color
	 */
	public void setRightButtonTextColor(int color) {
		mRightButton.setTextColor(color);
	}

	/**
	 * set left button text size
	 * 
	 * @param size
	 */
	public void setLeftButtonTextSize(float size) {
		mLeftButton.setTextSize(size);
	}

	/**
	 * set right button text size
	 * 
	 * @param size
	 */
	public void setRightButtonTextSize(float size) {
		mRightButton.setTextSize(size);
	}

	/**
	 * 取消右边按钮
	 */
	public void setRightButtomGone() {
		// Only the button is hidden; the vertical divider keeps its current visibility.
		mRightButton.setVisibility(View.GONE);
	}

	/**
	 * set leftButton
	 * 
	 * @param title
	 * @param listener
	 */
	public void setLeftButton(String title, View.OnClickListener listener) {
		mLeftButton.setText(title);
		mLeftButton.setOnClickListener(listener);
	}

	/**
	 * setLeftButton
	 * 
	 * @param id
	 * @param listener
	 */
	public void setLeftButton(int id, View.OnClickListener listener) {
		mLeftButton.setText(id);
		mLeftButton.setOnClickListener(listener);
	}

	/**
	 * setRightButton
	 * 
	 * @param title
	 * @param listener
	 */
	public void setRightButton(String title, View.OnClickListener listener) {
		mRightButton.setText(title);
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * setRightButton
	 * 
	 * @param id
	 * @param listener
	 */
	public void setRightButton(int id, View.OnClickListener listener) {
		mRightButton.setText(id);
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * setleftButtonTitle
	 * 
	 * @param title
	 */
	public void setLeftButtonTitle(String title) {
		mLeftButton.setText(title);
	}

	/**
	 * setRightButtonBackground
	 * 
	 * @param background
	 */
	public void setRightButtonBackground(int background) {
		mRightButton.setBackgroundResource(background);
	}

	/**
	 * setImageView resource
	 * 
	 * @param resourceID
	 */
	public void setImageViewResource(int resourceID){
		mImageView.setImageResource(resourceID);
	}
	
	/**
	 * hide image view
	 */
	public void setImageViewGone() {
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * hide bottom view
	 */
	public void setBottomViewGone() {
		// Looks up the bottom bar by id inside the root container on each call instead of keeping
		// a field for it.
		mBootView.findViewById(R.id.ll).setVisibility(View.GONE);
	}

	/**
	 * set custom view;
	 * 
	 * @param view
	 */
	public void setCustomView(View view) {
		// Removes the root's first child and inserts the given view at the same index, so the new
		// view takes that slot in the layout. The root must have at least one child.
		mBootView.removeViewAt(0);
		mBootView.addView(view, 0);
	}

	@Override
	public void show() {
		// Exceptions from super.show(), such as a window token that is no longer valid, are
		// printed and dropped. Callers get no signal that the dialog failed to appear.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(boolean cancalable) {
		// Sets whether the dialog can be cancelled, then shows it through the guarded show()
		// above.
		setCancelable(cancalable);
		show();
	}

}

/*
 * Wraps a clearable password field with an eye button that toggles between masked and plain text.
 * The button shows only while the field has text. Each toggle swaps the input type and icon,
 * reapplies the allowed-character filter and logs an analytics event with the new state.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.R;

public class NewPasswordEditText extends FrameLayout {
	ImageView showPassWordBt;
	ClearEditText mEditText;
	
	/**
	 * Defaults used until setPasswordVisibleControlResId supplies both replacements.
	 */
	int showPwdDrawableId = R.drawable.icon_show_password;
	int hidePwdDrawableId = R.drawable.icon_hide_password;
	
	/**
	 * False means the field starts masked; the click handler flips it after applying the new input
	 * type.
	 */
	boolean isPwdVisible = false;

	public NewPasswordEditText(Context context) {
		super(context);
		initView();
	}

	public NewPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public EditText getEditText(){
		return mEditText;
	}
	
	public Editable getText(){
		return mEditText.getText();
	}
	
	public void setInputType(int inputType){
		mEditText.setInputType(inputType);
	}
	
	/**
	 * Both ids must be positive, or neither is applied. Either way the button is reset to the
	 * hidden-state icon, whatever isPwdVisible currently is.
	 */
	public void setPasswordVisibleControlResId(int showPasswordDrawableId, int hidePasswordDrawableId){
		if(showPasswordDrawableId > 0 && hidePasswordDrawableId > 0){
			this.showPwdDrawableId = showPasswordDrawableId;
			this.hidePwdDrawableId = hidePasswordDrawableId;
		}
		if(showPassWordBt != null){
			showPassWordBt.setImageResource(hidePwdDrawableId);
		}
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.new_password_input, this);
		mEditText = (ClearEditText) findViewById(R.id.new_password_edittext);
		showPassWordBt = (ImageView) findViewById(R.id.new_password_show_bt);
        showPassWordBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPwdVisible) {
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// Changing the input type can move the cursor, so it is placed back after the
					// last character.
					mEditText.setSelection(mEditText.getText().length());
					showPassWordBt.setImageResource(hidePwdDrawableId);
					showPassWordBt.setPadding(0, 0, 0, 0);
				} else {
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mEditText.setSelection(mEditText.getText().length());
					showPassWordBt.setImageResource(showPwdDrawableId);
					showPassWordBt.setPadding(0, 0, 0, 0);
				}
				isPwdVisible = !isPwdVisible;
				// setInputType installs its own key listener, so the filter built from the
				// characters in R.string.rule_password is set again after every toggle.
				KeyListener loginDigitsKeyListener = DigitsKeyListener.getInstance(getContext().getString(R.string.rule_password));
				mEditText.setKeyListener(loginDigitsKeyListener);

                // The event records the state after the toggle: visible when plain text is now
                // shown.
                AccountBIHelper.getInstance()
                    .buildEvent(getContext(), "signup_mobile_password")
                    .addExtData("status", isPwdVisible ? "visible" : "invisible")
                    .commit();


			}
		});
        mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so clearing the field hides the toggle button.
				showPassWordBt.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	public final void setHint(CharSequence hint) {
		mEditText.setHint(hint);
    }
	public final void setHint(@StringRes int resid) {
		mEditText.setHint(resid);
    }
}

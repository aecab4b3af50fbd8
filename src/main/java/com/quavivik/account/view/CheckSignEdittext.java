/*
 * Combines a clearable text field with a send button that, once started, counts down before it can
 * be pressed again. A click clears the field and notifies CheckSignListener, but the countdown
 * begins only when the caller invokes startCountdown. Each tick is a Handler message that re-posts
 * itself one second later until the count reaches zero.
 */
package com.quavivik.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;

@SuppressLint("HandlerLeak")
public class CheckSignEdittext extends FrameLayout {
	
	ClearEditText editText;
	Button sendBt;
	/**
	 * One more than the seconds shown, because each tick decrements before it displays: the first
	 * tick shows 60, and the last number left on screen is 1.
	 */
	private static final int COUNT_DOWN_TIME = 61;
	private static final int DYNAMIC_CODE_HANDLER_MESSAGE = 10003;
	
	CheckSignListener mListener;
	
	int mCountDownTime = COUNT_DOWN_TIME;
	boolean isCountingDown;
	
	Handler mDynamicTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DYNAMIC_CODE_HANDLER_MESSAGE: {
				mCountDownTime--;
				sendBt.setTextColor(getResources().getColor(R.color.login_def_text_hint_color));
				sendBt.setEnabled(false);
				sendBt.setText(mCountDownTime + getResources().getString(R.string.countdown));
				Message message = mDynamicTimeHandler.obtainMessage(DYNAMIC_CODE_HANDLER_MESSAGE);
				// At count 1 the next tick drops it to 0, so instead of re-posting it resets the
				// count to 61, re-enables the button and restores the highlight colour.
				if (mCountDownTime > 0) {
					mDynamicTimeHandler.sendMessageDelayed(message, 1000);
					isCountingDown = true;
				} else {
					mCountDownTime = COUNT_DOWN_TIME;
					sendBt.setTextColor(AccountTheme.mainHighlightColor);
					sendBt.setEnabled(true);
					sendBt.setText(getResources().getString(R.string.get_dynamic_code_again));
					isCountingDown = false;
				}
				break;
			}

			}
			super.handleMessage(msg);
		}
	};
	
	
	
	public CheckSignEdittext(Context context) {
		super(context);
		initView();
	}

	public CheckSignEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public EditText getEditText(){
		return editText;
	}
	
	public Editable getText(){
		return editText.getText();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.hj_check_sign_input, this);
		
		editText = (ClearEditText) findViewById(R.id.check_sign_edittext);
		
		sendBt = (Button) findViewById(R.id.check_sign_bt);
		sendBt.setTextColor(AccountTheme.mainHighlightColor);
		sendBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.setText("");
				if(mListener != null){
					mListener.onGetCheckSign();
				}
			}
		});
	}
	
	public void setListener(CheckSignListener listener){
		mListener = listener;
	}
	
	public interface CheckSignListener{
		void onGetCheckSign();
	}
	
	public void startCountdown(){
		Message message = mDynamicTimeHandler.obtainMessage(DYNAMIC_CODE_HANDLER_MESSAGE);
		mDynamicTimeHandler.sendMessage(message);
	}
	
	public void endCountdown(){
		// Takes effect on the next tick, up to one second later. That tick decrements to 0 and
		// runs the reset branch.
		mCountDownTime = 1;
	}
	
	/**
	 * Becomes true only once the first tick has been handled, not at the moment startCountdown is
	 * called.
	 */
	public boolean isCountingDown(){
		return isCountingDown;
	}
}

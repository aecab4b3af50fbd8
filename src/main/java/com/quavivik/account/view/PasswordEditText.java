/*
 * A password field: it inflates hj_password_input into itself and wraps a ClearEditText, a
 * visibility toggle icon and a hidden forget-password label, with clicks on both routed through
 * onClick. Each click first goes to AutoTrackViewUtils.onViewClick, and onClickBody runs only when
 * that returns false. The toggle switches between masked and visible password input, swaps the
 * icon and keeps isPwdVisible in step with the field. The forget label logs a BI event and then
 * notifies the registered PasswordEditListener.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.R;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 包含 【明密文】控制 和 【忘记密码】提示 的密码输入框
 */
public class PasswordEditText extends FrameLayout implements View.OnClickListener {
    /**
     * Static click join-point data. The static block further down runs after this null initializer
     * in textual order, so its value is in place before any click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private ClearEditText mEditText;
    /**
     * Records the mode the toggle last set. It starts false, which matches the masked input type
     * and the hide icon.
     */
    private boolean isPwdVisible = false;
    /** 用于响应密码输入框的忘记密码 */
    public interface PasswordEditListener {
        void onForgetPassword();

        void onTextChanged(CharSequence content);
    }

    /**
     * 密码控制的明文图标
     */
    private int showPasswordDrawableId = R.drawable.icon_show_password;
    private int hidePasswordDrawableId = R.drawable.icon_hide_password;
    private ImageView showPassWordBt;
    private TextView forgetView;
    private PasswordEditListener mListener;

    /**
     * Both ids must be positive or neither is replaced. Either way the button is reset to the hide
     * icon, whatever isPwdVisible holds.
     */
    public void setPasswordControlDrawable(int show, int hide) {
        if(show > 0 && hide > 0) {
            this.showPasswordDrawableId = show;
            this.hidePasswordDrawableId = hide;
        }
        if(showPassWordBt != null) {
            showPassWordBt.setImageResource(hidePasswordDrawableId);
        }
    }

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation attaches the layout to this view, so these ids must exist in hj_password_input or
     * the casts yield null views. The forget label starts hidden, and callers can reveal it
     * through getForgetView.
     */
    private void initView() {
        FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.hj_password_input, this);
        mEditText = (ClearEditText) view.findViewById(R.id.password_edittext);
        showPassWordBt = (ImageView) view.findViewById(R.id.password_show_bt);
        forgetView = (TextView) view.findViewById(R.id.password_input_forget);
        forgetView.setVisibility(GONE);
        showPassWordBt.setOnClickListener(this);
        forgetView.setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getForgetView() {
        return forgetView;
    }

    public ImageView getPasswordVisibleControlBtn() {
        return showPassWordBt;
    }

    /**
     * For the toggle, a visible field switches to the masked type and hide icon, and a masked
     * field switches to the visible-password type and show icon; isPwdVisible then flips. For the
     * forget label, nothing happens while no listener is set, not even the BI event.
     */
    private static final void onClickBody(PasswordEditText passwordEditText, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.password_show_bt) {
            if (passwordEditText.isPwdVisible) {
                passwordEditText.mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // Puts the cursor back at the end of the existing text after the input type
                // change.
                passwordEditText.mEditText.setSelection(passwordEditText.mEditText.getText().length());
                passwordEditText.showPassWordBt.setImageResource(passwordEditText.hidePasswordDrawableId);
                passwordEditText.showPassWordBt.setPadding(0, 0, 0, 0);
                passwordEditText.isPwdVisible = false;
            } else {
                passwordEditText.mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                passwordEditText.mEditText.setSelection(passwordEditText.mEditText.getText().length());
                passwordEditText.showPassWordBt.setImageResource(passwordEditText.showPasswordDrawableId);
                passwordEditText.showPassWordBt.setPadding(0, 0, 0, 0);
                passwordEditText.isPwdVisible = true;
            }
            // setInputType installs a new key listener, so a digits listener built from the
            // rule_password characters is applied again after each toggle to keep input
            // restricted.
            passwordEditText.mEditText.setKeyListener(DigitsKeyListener.getInstance(passwordEditText.getContext().getString(R.string.rule_password)));
        } else if (view.getId() == R.id.password_input_forget) {
            if (passwordEditText.mListener != null) {
                AccountBIHelper.getInstance().buildEvent(passwordEditText.getContext(), "login_find_password").commit();
                passwordEditText.mListener.onForgetPassword();
            }
        }
    }

    public void setListener(PasswordEditListener mListener) {
        this.mListener = mListener;
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /** 创建 onClick 的切点静态信息 */
    private static void initJoinPoints() {
        Factory factory = new Factory("PasswordEditText.java", PasswordEditText.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.account.view.PasswordEditText", "android.view.View", "v", "", "void"), 96);
    }

    @Override
    public void onClick(View view) {
        // Packs this view and the clicked view into a join point, which onClickAdvice receives as
        // a ProceedingJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        PasswordEditText.onClickAdvice(this, view, joinPoint, OnClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, view);
    }

    static {
        PasswordEditText.initJoinPoints();
    }

    /** onViewClick 返回 true 时跳过点击处理 */
    private static final Object onClickAdvice(PasswordEditText passwordEditText, View view, JoinPoint joinPoint, OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View view1) {
        if (!AutoTrackViewUtils.onViewClick(view1)) {
            // The clicked view reaches onClickBody unchanged.
            onClickBody(passwordEditText, (View) (new Object[]{view1})[0], proceedingJoinPoint);
        }
        return null;
    }
}

/*
 * Shows a dialog that asks a signed-in user to link a mobile number: the user types the number,
 * solves an image code, requests an SMS or voice code and submits it to bind. addContentView()
 * must run before show(), because it wires the views through initView() and requests the remote
 * switches through initData(). show() checks region, isHujia with no network country, login, an
 * existing number and a three-day pause before it really shows, and reports each skip to
 * OnBindListener as a status code. Two CountDownTimers throttle the SMS and voice requests, and
 * their start times are stored in preferences so a new dialog resumes the wait. The phone number,
 * the typed image code and the captcha data are static fields shared by all instances.
 */
package com.quavivik.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.AccountApiCallBack;
import com.quavivik.account.api.BaseAccountModel;
import com.quavivik.account.api.model.MaskCode;
import com.quavivik.account.utils.UserCountryUtils;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceExtras;
import com.quavivik.doraemon.model.ResourceItem;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.restvolley.image.ImageLoader;
import com.quavivik.restvolley.image.ImageRequest;
import com.quavivik.restvolley.webapi.ApiCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Class: 绑定手机号码MaskCode对话框
 */
public class RegisterPhoneDialog extends Dialog {

    /**
     * Status codes passed to OnBindListener.onDissmiss: SUCCESS after binding, FAILED after a
     * failed request, and IGNORED or CANCELED from the close button depending on cancelEnable; the
     * IGNORED_* values below come from show() when it decides not to appear.
     */
    public static final int FAILED = 2;
    public static final int SUCCESS = 1;
    public static final int CANCELED = 3;
    public static final int IGNORED = 4;
    /**
     * Reported by show() when allow_ignore is on and fewer than three days have passed since the
     * last close.
     */
    public static final int IGNORED_THRESHOLD = 5;

    // 是否国内用户
    public static final int IGNORED_GLOBAL = 6;
    /**
     * Reported by show() when UserCountryUtils.outChina returns true.
     */
    public static final int IGNORED_OVERSEA = 7;

    // isHujia() 用户没有插卡时不提示
    public static final int IGNORED_HUJIA = 8;
    /**
     * Reported when the signed-in user already has a mobile number.
     */
    public static final int IGNORED_BINDED = 9;
    /**
     * Reported when nobody is signed in.
     */
    public static final int IGNORED_NEED_SIGNIN = 10;
    /**
     * Preference key holding the wall-clock time of the last accepted SMS request; the constructor
     * turns it into the remaining SMS wait.
     */
    public static final String LASTCLICK_KEY = "last_key";
    /**
     * Same for the voice-code request; it is read into audioMillisInFuture.
     */
    public static final String LASTCLICK_AUDIO_KEY = "last_audio_key";
    /**
     * Written by dismiss(); show() measures the three-day pause from it.
     */
    public static final String LAST_SHOW_KEY = "last_show_key";
    /**
     * Set once the SMS countdown has run past 15 seconds; it is static, so every later dialog
     * shows the voice-code row from its constructor on.
     */
    public static boolean showAudioText;
    /**
     * Last captcha fetched by refreshMaskCode(), with its token and, once loaded, its bitmap;
     * shared across instances so a reopened dialog can reuse the image.
     */
    public static MaskCode maskCodeData;
    /**
     * Last text typed into the image-code field, restored by initView() while an SMS wait is still
     * running.
     */
    public static String maskCode;
    /**
     * Last valid number typed; initView() puts it back into a new dialog.
     */
    public static String phoneNumber;

    /**
     * Text colour resource for the enabled SMS button, applied in smsButtonEnable(true); changing
     * it affects every instance.
     */
    @ColorRes
    public static int sBtnSmsCodeTextColor = R.color.get_sms_color;
    @ColorRes
    public static int sAudioTextColor = R.color.get_audio_color;

    /**
     * Label of the enabled SMS button; the constructor replaces it with the string resource, and
     * setSmsButtonText() can override it.
     */
    public String strGetSms = "";
    // 点击验证之后默认提交的倒计时时间
    public long defaultSmsTime;
    /**
     * Full voice-code wait; the public constructor sets both waits to DEFAULT_SMS_TIME.
     */
    public long audioDefaultSmsTime;

    /**
     * Status that dismiss() reports; it keeps the last value set and stays -1 if nothing set one
     * before the dialog closes.
     */
    public int dismissStatusCode = -1;
    @DrawableRes
    public static int sBtnSmsCodeBackageground = R.drawable.bg_btn_green_get_sms;

    @DrawableRes
    public static int sBtnBindBackageground = R.drawable.bg_btn_green_full_get_sms;

    /**
     * Share of the screen width the dialog takes, used in addContentView().
     */
    private static final double DIALOG_WIDTH = 0.85;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Pause after a close before show() appears again, applied only when allow_ignore is on.
     */
    private static final long DEFAULT_DAY = 3 * ONE_DAY; // 三天
    private static final long DEFAULT_SMS_TIME = 60 * 1000; // 1分钟
    private static final int ONE_SECOND = 1000;
    /**
     * Seconds of SMS countdown after which the voice-code row appears.
     */
    private static final int AUDIO_SECOND = 15;
    private static final int LEN_MASKCODE = 0;
    private static final int LEN_SMSCODE = 0;
    /**
     * Response body that verifyMaskCode treats as an accepted image code.
     */
    private static final String PHONE_NUMBER_SUCCESS = "1";
    /**
     * Compared with the layout text of the second row to decide whether the two row references
     * must be swapped.
     */
    private static final String STRING_AUDIO_CODE = "语音验证码";
    /**
     * Prefixed to MaskCode.getImg() to form the captcha image URL.
     */
    private static final String HTTPS = "https:";
    private static final String BIKEY_SUCCESS = "success";
    private static final String BIKEY_FAILURE = "failure";

    /**
     * Remote switch allow_ignore, set by initData(). When true, the close button reports IGNORED
     * and show() applies the three-day pause. When false, show() appears on every call and closing
     * reports CANCELED.
     */
    protected boolean cancelEnable = true;
    /**
     * Remote switch should_show, set by initData(); when false, show() reports IGNORED_GLOBAL
     * instead of appearing.
     */
    protected boolean showEnable = true;
    /**
     * Caller's dismiss listener; the listener installed in initView() calls it after stopping both
     * timers.
     */
    protected DialogInterface.OnDismissListener mOnDismissListener;
    protected OnBindListener mBindListener;
    // 绑定手机配置
    public static final String REGISTER_PHONE_DIALOG = "registdialog.json";
    private static final String BIND_MOBILE = "bind_mobile";
    private static final String ALLOW_IGNORE = "allow_ignore";
    private static final String SHOW_ENABLE = "should_show";
    private static final String BIKEY_RESULT = "result";
    private static final String BIKEY_MESSAGE = "message";
    private static final String BIKEY_LINK_MOBILE_SHOW = "link_mobile_show";
    private static final String BIKEY_LINK_MOBILE_CLOSE = "link_mobile_close";
    private static final String BIKEY_LINK_MOBILE_INPUT = "link_mobile_input";
    private static final String BIKEY_LINK_MOBILE_GETCODE = "link_mobile_getcode";
    private static final String BIKEY_LINK_MOBILE_CONFIRM = "link_mobile_confirm";
    private static final String BIKEY_LINK_MOBILE_INPUTCODE = "link_mobile_inputcode";
    private static final String BIKEY_LINK_MOBILE_SHOW_TRANSFER = "link_mobile_show_transfer";
    private static final String BIKEY_BIND_GET_VOICECODE = "bind_get_voicecode";
    /**
     * Remaining SMS wait in ms; a value equal to defaultSmsTime means no countdown is running,
     * which the image-code watcher and smsButtonEnable rely on.
     */
    protected long millisInFuture;
    /**
     * Remaining voice wait in ms, using the same convention against audioDefaultSmsTime.
     */
    protected long audioMillisInFuture;
    protected long lastClick;
    protected CountDownTimer mCountDownTimer;
    /**
     * Static, so the one listener set by setOnBindFinishListener serves every dialog until it is
     * replaced.
     */
    protected static OnBindFinishListener onBindFinishListener;
    protected Context mContext;
    protected TextView mTvTitle;
    protected TextView mTvDescription;
    protected ClearEditText mETPhoneNumber;
    protected LinearLayout mLayoutImageCode;
    protected EditText mETImageCode;
    protected ImageView mIvImageCode;
    protected EditText mEtSmsCode;
    protected Button mBtnSmsCode;
    protected TextView mTextTag;
    protected TextView mTextAudio;
    protected TextView mTextTimer;
    protected LinearLayout mLinearLayout;
    protected Button mBtnBind;
    protected Button mBtnClose;
    protected TimerListener mTimerListener;
    protected AudioTimeCountDown mAudioCountDownTimer;

    /**
     * True while refreshMaskCode() waits for a captcha; the phone watcher checks it to avoid
     * starting a second request.
     */
    boolean requesting;

    /**
     * Uses the untitled dialog style and a 60-second wait for both codes.
     */
    public RegisterPhoneDialog(Context context) {
        this(context, R.style.noTitleDialog);
    }

    private RegisterPhoneDialog(Context context, int theme) {
        this(context, theme, DEFAULT_SMS_TIME);
    }

    /**
     * defaultCountDown is the full wait for both the SMS and the voice codes.
     */
    private RegisterPhoneDialog(Context context, int theme,
                                long defaultCountDown) {
        super(context, theme);
        // A negative wait leaves both defaults at 0.
        if (defaultCountDown >= 0) {
            this.defaultSmsTime = defaultCountDown;
            this.audioDefaultSmsTime = defaultCountDown;
        }
        mContext = context;
        lastClick = PreferenceClient.getInstance(mContext).getLong(
                LASTCLICK_KEY, 0);
        long lastAudioClick = PreferenceClient.getInstance(mContext).getLong(
                LASTCLICK_AUDIO_KEY, 0);

        // Remaining wait = last request time + full wait − now. For example, a request 20 s ago
        // gives 60000 − 20000 = 40000. With no stored time (0) the result is far negative, and
        // initView() resets it to the full wait.
        millisInFuture = lastClick - System.currentTimeMillis()
                + defaultCountDown;
        audioMillisInFuture = lastAudioClick - System.currentTimeMillis()
                + defaultCountDown;
        // A stored time later than now would give more than the full wait, so the value is capped
        // at it.
        if (millisInFuture > defaultCountDown) {
            millisInFuture = defaultCountDown;
        }
        if (audioMillisInFuture > defaultCountDown) {
            audioMillisInFuture = defaultCountDown;
        }
        setContentView(R.layout.dialog_register_phone);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mETPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_number);
        mLayoutImageCode = (LinearLayout) findViewById(R.id.layout_mask_image);
        mETImageCode = (EditText) findViewById(R.id.et_mask_image);
        mIvImageCode = (ImageView) findViewById(R.id.iv_mask_image);
        mEtSmsCode = (EditText) findViewById(R.id.et_mask_code);
        mBtnSmsCode = (Button) findViewById(R.id.btn_get_sms);
        mTextTag = (TextView) findViewById(R.id.text1_tag);
        mTextAudio = (TextView) findViewById(R.id.text2_audio);
        mTextTimer = (TextView) findViewById(R.id.text3_timer);

        // 把第一行和第二行的UI交换显示
        if (!STRING_AUDIO_CODE.equalsIgnoreCase(mTextAudio.getText()
                .toString())) {
            TextView temp = mTextTag;
            mTextTag = mTextAudio;
            mTextAudio = temp;
        }
        mTextTag.setText(R.string.dialog_audio_text1);
        mTextAudio.setText(R.string.dialog_audio_text2);

        mLinearLayout = (LinearLayout) findViewById(R.id.text);
        mTextAudio.setTextColor(mContext.getResources().getColor(
                sAudioTextColor));
        // Otherwise the row keeps its layout visibility until the SMS countdown passes 15 seconds.
        if (showAudioText) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        mBtnBind = (Button) findViewById(R.id.dialog_bind_phone);
        mBtnClose = (Button) findViewById(R.id.close);
        // Bind stays disabled until something is typed into the SMS code field.
        mBtnBind.setEnabled(false);

        mBtnBind.setTextColor(mContext.getResources().getColor(
                R.color.get_sms_color_unenable));

        // Keeps the empty default only when no context was given.
        strGetSms = this.mContext == null ? strGetSms : this.mContext
                .getString(R.string.dialog_register_phone_get_sms);
    }

    /**
     * Setters return this so they can be chained before addContentView().
     */
    public RegisterPhoneDialog setDialogTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * 绑定完成回调
     *
     * @param listener
     */
    public static void setOnBindFinishListener(
            OnBindFinishListener listener) {
        onBindFinishListener = listener;
    }

    public static OnBindFinishListener getOnBindFinishListener() {
        return onBindFinishListener;
    }

    /**
     * Takes effect the next time smsButtonEnable(true) runs on any instance.
     */
    public static void setBtnSmsCodeTextColor(
            @ColorRes int sBtnSmsCodeTextColor) {
        RegisterPhoneDialog.sBtnSmsCodeTextColor = sBtnSmsCodeTextColor;
    }

    /**
     * 如果用户不自己设置，默认使用bg_btn_green_get_sms
     *
     * @param sBtnSmsCodeBackageground
     */
    public static void setBtnSmsCodeBackageground(
            @DrawableRes int sBtnSmsCodeBackageground) {
        RegisterPhoneDialog.sBtnSmsCodeBackageground = sBtnSmsCodeBackageground;
    }

    /**
     * 如果用户不自己设置，默认使用bg_btn_green_full_get_sms
     *
     * @param sBtnBindBackageground
     */
    public static void setBtnBindBackageground(
            @DrawableRes int sBtnBindBackageground) {
        RegisterPhoneDialog.sBtnBindBackageground = sBtnBindBackageground;
    }

    /**
     * Reads the remote should_show switch; it stays true until initData() sets it.
     */
    public boolean isShowEnable() {
        return showEnable;
    }

    public boolean isCancelEnable() {
        return cancelEnable;
    }

    public RegisterPhoneDialog setDialogDescription(String desc) {
        mTvDescription.setText(desc);
        return this;
    }

    public RegisterPhoneDialog setDialogTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
        return this;
    }

    public RegisterPhoneDialog setDialogDescription(@StringRes int resId) {
        mTvDescription.setText(resId);
        return this;
    }

    /**
     * Used only the next time the SMS button is relabelled; the current text does not change.
     */
    public RegisterPhoneDialog setSmsButtonText(String text) {
        strGetSms = text;
        return this;
    }

    public RegisterPhoneDialog setTimerListener(TimerListener listener) {
        mTimerListener = listener;
        return this;
    }

    public RegisterPhoneDialog setBindListener(OnBindListener listener) {
        mBindListener = listener;
        return this;
    }

    public RegisterPhoneDialog setCompleteText(String text) {
        mBtnBind.setText(text);
        return this;
    }

    public Button getBtnSmsCode() {
        return mBtnSmsCode;
    }

    public Button getBtnBind() {
        return mBtnBind;
    }

    /**
     * Null until an SMS countdown has started.
     */
    public CountDownTimer getCountDownTimer() {
        return mCountDownTimer;
    }

    public Button getBtnClose() {
        return mBtnClose;
    }

    /**
     * Fetches the registdialog.json config through DoraemonManager and stores the allow_ignore and
     * should_show switches in the callback. Boolean.valueOf gives true only for "true" in any
     * case, so a missing or other value turns a switch off; trim() lets padded text still count.
     * If any step throws, the error is printed and both switches keep their previous values.
     * show() uses whatever values are in place when it runs.
     */
    protected void initData() {
        final ResourceItem item = new ResourceItem(REGISTER_PHONE_DIALOG,
                ResourceType.CONFIG);
        DoraemonManager.getInstance().prepareWithListener(mContext, item,
                new DoraemonManager.PreparedListener() {

                    @Override
                    public <D extends BaseResource> void onPreparedFinished(
                            D result) {
                        try {

                            // The bind_mobile entry holds JSON text; it is parsed and attached to
                            // the extras before the two switches are read.
                            String jsonString = ((ResourceExtras) result)
                                    .getString(BIND_MOBILE);
                            JSONObject jsonObject = new JSONObject(
                                    jsonString);
                            ((ResourceExtras) result).setJson(jsonObject);
                            String allowIgnore = ((ResourceExtras) result)
                                    .getString(ALLOW_IGNORE);
                            allowIgnore = !TextUtils.isEmpty(allowIgnore) ? allowIgnore
                                    .trim() : allowIgnore;
                            cancelEnable = Boolean.valueOf(allowIgnore);
                            String showEnable = ((ResourceExtras) result)
                                    .getString(SHOW_ENABLE);
                            showEnable = !TextUtils.isEmpty(showEnable) ? showEnable
                                    .trim() : showEnable;
                            RegisterPhoneDialog.this.showEnable = Boolean
                                    .valueOf(showEnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Sets the starting state and all listeners; called from addContentView().
     */
    protected void initView() {
        // A non-positive value means no wait is left, so the field is set to the full wait, which
        // marks the idle state.
        if (millisInFuture <= 0) {
            millisInFuture = defaultSmsTime;
        }
        if (audioMillisInFuture <= 0) {
            audioMillisInFuture = audioDefaultSmsTime;
        }
        // Only a wait left from an earlier request differs from the full wait, so only then does
        // the voice timer resume. For example, a voice request 20 s ago restarts the timer at 40
        // s.
        if (audioMillisInFuture != audioDefaultSmsTime) {
            mAudioCountDownTimer = new AudioTimeCountDown(audioMillisInFuture);
            mAudioCountDownTimer.start();
        }
        // An SMS wait is still running: the button goes straight into its countdown and the image
        // code typed before is restored.
        if (millisInFuture != defaultSmsTime) {
            smsButtonToLoadingStatus();
            if (!TextUtils.isEmpty(maskCode)) {
                mETImageCode.setText(maskCode);
            }
        } else {
            // Idle path: the button gets its label and colour, then is disabled until the
            // image-code watcher, added below, sees input. The watchers are not attached yet, so
            // setText(null) fires none of them.
            mETImageCode.setText(null);
            smsButtonEnable(true);
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(
                    R.color.get_sms_color_unenable));
        }

        mBtnSmsCode.setBackgroundResource(sBtnSmsCodeBackageground);
        mBtnBind.setBackgroundResource(sBtnBindBackageground);

        // Tapping the captcha image fetches a new one.
        mIvImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMaskCode();
            }
        });

        // Type 2 selects the voice path in verifyMaskCode.
        mTextAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyMaskCode(2);
            }
        });
        mETPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs only for valid numbers. It remembers the number, reveals the image-code row
                // and shows the cached captcha, fetching one if none is cached and no fetch is
                // running.
                if (AccountUtils.isValidPhoneNumber(s.toString())) {
                    phoneNumber = s.toString();
                    mLayoutImageCode.setVisibility(View.VISIBLE);

                    if (maskCodeData != null
                            && maskCodeData.getBitmap() != null) {
                        mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
                    } else {
                        if (maskCodeData == null && !requesting) {
                            refreshMaskCode();
                        }
                    }
                    AnalyticsTracker.getInstance().trackEvent(this.getClass().getName(),
                            BIKEY_LINK_MOBILE_INPUT);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mETImageCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change stores the text in the static maskCode. The SMS button is enabled
                // only when no countdown is running, so typing during a wait leaves the countdown
                // label alone.
                if (s.length() >= 0) {
                    maskCode = s.toString();
                    if (millisInFuture == defaultSmsTime) {
                        smsButtonEnable(true);
                        AnalyticsTracker.getInstance().trackEvent(this.getClass().getName(),
                                BIKEY_LINK_MOBILE_INPUTCODE);
                    }
                } else {
                    smsButtonEnable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Type 1 selects the SMS path.
        mBtnSmsCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyMaskCode(1);
            }
        });
        mEtSmsCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit of the SMS code enables the bind button and turns its text white.
                if (s.length() >= 0) {
                    mBtnBind.setEnabled(true);
                    mBtnBind.setTextColor(Color.WHITE);
                } else {
                    mBtnBind.setEnabled(false);
                    mBtnBind.setTextColor(mContext.getResources().getColor(
                            R.color.get_sms_color_unenable));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With allow_ignore on, closing counts as IGNORED; otherwise it counts as CANCELED.
        // dismiss() reports the code and stamps the time used for the three-day pause.
        mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cancelEnable) {
                    dismissStatusCode = IGNORED;
                } else {
                    dismissStatusCode = CANCELED;
                }
                dismiss();
            }
        });
        mBtnBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });

        // Set on the superclass because this class overrides setOnDismissListener to store the
        // caller's listener instead. This way both timers are cancelled before the caller's
        // listener runs.
        super.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (mAudioCountDownTimer != null) {
                    mAudioCountDownTimer.cancel();
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });

        // Restores a number from an earlier dialog; setText also fires the phone watcher above. A
        // cached bitmap is reused; otherwise a new captcha is fetched, as it is when no number is
        // known.
        if (!TextUtils.isEmpty(phoneNumber)) {
            mETPhoneNumber.setText(phoneNumber);
            if (maskCodeData != null && maskCodeData.getBitmap() != null) {
                mIvImageCode.setImageBitmap(maskCodeData.getBitmap());
            } else {
                refreshMaskCode();
            }
        } else {
            refreshMaskCode();
        }
    }

    /**
     * Keeps the caller's listener for the wrapper installed in initView(); calling super here
     * would replace that wrapper.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Every close goes through here. It stamps LAST_SHOW_KEY and reports dismissStatusCode to
     * OnBindListener before the dialog closes.
     */
    @Override
    public void dismiss() {

        PreferenceClient.getInstance(mContext).putLong(LAST_SHOW_KEY,
                System.currentTimeMillis());
        if (mBindListener != null) {
            mBindListener.onDissmiss(dismissStatusCode);
        }
        AnalyticsTracker.getInstance().trackEvent(this.getClass().getName(),
                BIKEY_LINK_MOBILE_CLOSE);
        super.dismiss();
    }

    /**
     * The dialog appears only when every check passes; otherwise super.show() is not called and
     * the reason goes to OnBindListener. The checks run in this order: outside China, isHujia with
     * no network country, not signed in, number already bound, should_show off, then, with
     * allow_ignore on, fewer than three days since the last close. For example, a close two days
     * ago with allow_ignore on gives IGNORED_THRESHOLD.
     */
    @Override
    public void show() {
        AnalyticsTracker.getInstance().trackEvent(this.getClass().getName(),
                BIKEY_LINK_MOBILE_SHOW_TRANSFER);

        if (UserCountryUtils.outChina(mContext)) {
            dismissStatusCode = IGNORED_OVERSEA;
            if (mBindListener != null) {
                mBindListener.onDissmiss(dismissStatusCode);
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkCountryIso() returns an empty string when the device is not registered on
            // a network.
            String simCountrycode = telephonyManager.getNetworkCountryIso();

            if (AccountManager.instance().getUserInfo().isHujia()
                    && TextUtils.isEmpty(simCountrycode)) {
                // 没有插sim卡，不提示用户绑定
                dismissStatusCode = IGNORED_HUJIA;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            } else if (!AccountManager.instance().isLogin()) {
                dismissStatusCode = IGNORED_NEED_SIGNIN;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            } else if (!TextUtils.isEmpty(AccountManager.instance()
                    .getUserInfo().getMobile())) {
                // 已经绑定过了
                dismissStatusCode = IGNORED_BINDED;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            } else {
                // lastshow is 0 when the dialog has never been closed, so the first call always
                // passes the three-day test.
                long lastshow = PreferenceClient.getInstance(mContext)
                        .getLong(LAST_SHOW_KEY, 0);

                // With allow_ignore off the user may not skip, so the dialog shows on every call
                // that reaches this point.
                if (showEnable) {
                    if (!cancelEnable) {
                        AnalyticsTracker.getInstance().trackEvent(this.getClass().getName(),
                                BIKEY_LINK_MOBILE_SHOW);
                        super.show();
                    } else {
                        // 三天之内不显示，点击取消时默认三天之内不显示
                        if (System.currentTimeMillis() - lastshow > DEFAULT_DAY) {
                            AnalyticsTracker.getInstance().trackEvent(
                                    this.getClass().getName(),
                                    BIKEY_LINK_MOBILE_SHOW);
                            super.show();
                        } else {
                            // IGNORED_THRESHOLD is recorded only when a listener exists.
                            if (mBindListener != null) {
                                dismissStatusCode = IGNORED_THRESHOLD;
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                        }
                    }

                } else {
                    if (mBindListener != null) {
                        dismissStatusCode = IGNORED_GLOBAL;
                        mBindListener.onDissmiss(dismissStatusCode);
                    }
                }
            }
        }
    }

    /**
     * 按比例设置Dialog的宽度
     *
     * @return
     */
    public RegisterPhoneDialog addContentView() {
        // Views and listeners are set up first, then the remote config is requested. The width is
        // 85% of the screen, for example 918 px on a 1080 px screen.
        initView();
        initData();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    (int) (DisplayUtils.getScreenSize().x * DIALOG_WIDTH),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Enabled: the configured colour and strGetSms. Disabled: grey and, during a countdown, the
     * whole seconds left, so 42500 ms shows "42 s". Within the first second of a wait, or when
     * idle, the label stays strGetSms.
     */
    protected void smsButtonEnable(boolean enable) {
        if (enable) {
            mBtnSmsCode.setEnabled(true);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(
                    sBtnSmsCodeTextColor));
            mBtnSmsCode.setText(strGetSms);
        } else {
            mBtnSmsCode.setEnabled(false);
            mBtnSmsCode.setTextColor(mContext.getResources().getColor(
                    R.color.get_sms_color_unenable));
            if (millisInFuture >= defaultSmsTime - ONE_SECOND) {
                mBtnSmsCode.setText(strGetSms);
            } else {
                int seconds = (int) (millisInFuture / ONE_SECOND);
                mBtnSmsCode.setText(seconds + " s");
            }
        }
    }

    /**
     * Disables the button and starts the SMS countdown from millisInFuture, which is the full wait
     * after a new request or the remainder of a stored one.
     */
    protected void smsButtonToLoadingStatus() {
        mBtnSmsCode.setEnabled(false);
        mBtnSmsCode.setTextColor(mContext.getResources().getColor(
                R.color.get_sms_color_unenable));
        startTimer();
    }

    private void startTimer() {
        mCountDownTimer = new TimeCountDown(millisInFuture);
        mCountDownTimer.start();
        LogUtil.info("AccountRegisterPhoneDialog: count down timer start....."
                + millisInFuture);
    }

    /**
     * 处理时间倒计时
     */
    private class TimeCountDown extends CountDownTimer {

        /**
         * Ticks once a second.
         */
        public TimeCountDown(long millisInFuture) {
            super(millisInFuture, ONE_SECOND);
            LogUtil.info("AccountRegisterPhoneDialog: count down timer init....."
                    + millisInFuture);
        }

        /**
         * Each tick stores the remaining time so smsButtonEnable can show it, and forwards it to
         * TimerListener.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (mTimerListener != null) {
                mTimerListener.onTick(millisUntilFinished);
            }
            millisInFuture = millisUntilFinished;
            smsButtonEnable(false);

            // Shows the voice-code row once more than 15 s have passed, for example at 44000 ms
            // left of 60000, and records that in a static field for later dialogs.
            if (defaultSmsTime - millisInFuture > AUDIO_SECOND * ONE_SECOND) {
                mLinearLayout.setVisibility(View.VISIBLE);
                showAudioText = true;
            }

        }

        /**
         * When the wait ends, a new captcha is fetched and millisInFuture goes back to the full
         * wait, which the image-code watcher reads as idle; the button is then enabled again.
         * getSmsCode also calls this directly after a failed request.
         */
        @Override
        public void onFinish() {
            LogUtil.info("AccountRegisterPhoneDialog: timer finish......"
                    + millisInFuture);
            if (mTimerListener != null) {
                mTimerListener.onFinish();
            }
            refreshMaskCode();
            cancel();
            millisInFuture = defaultSmsTime;
            smsButtonEnable(true);
        }
    }

    /**
     * Voice-code countdown. While it runs, the label switches to the waiting text and the timer
     * row shows the seconds left in place of the link. onFinish restores the link and its colour
     * and resets the wait; getAudioCode calls it directly after a failed request.
     */
    class AudioTimeCountDown extends CountDownTimer {
        public AudioTimeCountDown(long millisInFuture) {
            super(millisInFuture, ONE_SECOND);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            audioMillisInFuture = millisUntilFinished;
            mTextTag.setText(R.string.str_register_audio_tag);
            int seconds = (int) (audioMillisInFuture / ONE_SECOND);
            // For example, 12400 ms left shows （12s）.
            mTextTimer.setText("（" + seconds + "s）");
            mTextTimer.setVisibility(View.VISIBLE);
            mTextAudio.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            cancel();
            mTextTimer.setVisibility(View.GONE);
            mTextAudio.setVisibility(View.VISIBLE);
            mTextTag.setText(R.string.dialog_audio_text1);
            mTextAudio.setText(R.string.dialog_audio_text2);
            mTextAudio.setTextColor(mContext.getResources().getColor(
                    sAudioTextColor));
            audioMillisInFuture = audioDefaultSmsTime;
        }
    }

    /**
     * 刷新maskcode
     */
    final void refreshMaskCode() {
        // Shows the loading background under a fully transparent drawable (0xFFFFFF has alpha 0)
        // and marks a request in flight.
        mIvImageCode.setBackgroundResource(R.drawable.ic_bind_number_loading);
        mIvImageCode.setImageDrawable(new ColorDrawable(0xFFFFFF));
        requesting = true;

        AccountAPI.getMaskCode(new ApiCallback<MaskCode>() {
            @Override
            public void onSuccess(int statusCode, MaskCode data,
                                  Map<String, String> header, boolean isCache, long duration,
                                  String rawData) {
                LogUtil.info("AccountRegisterPhoneDialog: get success: "
                        + data.getToken() + ", img:" + data.getImg());
                // Stored before the image loads, so verifyMaskCode can already use the new token.
                maskCodeData = data;
                // The current time is appended so each request has a new URL.
                ImageLoader.getInstance(mContext).loadImage(
                        HTTPS + data.getImg() + "&timestamp="
                                + System.currentTimeMillis(),
                        new ImageRequest.ResponseListener() {

                            @Override
                            public void onResponse(ImageRequest.ImageResult result,
                                                   boolean isCache) {
                                // The bitmap goes to the view only when the image-code row is
                                // shown, but it is cached on maskCodeData either way so the phone
                                // watcher can show it later.
                                if (mLayoutImageCode.getVisibility() == View.VISIBLE) {
                                    mIvImageCode.setImageBitmap(result.getBitmap());
                                }
                                maskCodeData.setBitmap(result.getBitmap());
                                requesting = false;
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed image load shows the refresh icon; tapping the image
                                // tries again.
                                mIvImageCode
                                        .setImageResource(R.mipmap.ic_phone_dialog_refresh);
                                mIvImageCode
                                        .setBackgroundResource(R.mipmap.ic_phone_dialog_refresh);
                                requesting = false;

                            }
                        });
            }

            @Override
            public void onFail(int statusCode, MaskCode data,
                               Map<String, String> header, boolean isCache, long duration,
                               String errorMsg) {
                // A failed captcha request reports FAILED but leaves the dialog open.
                mIvImageCode
                        .setImageResource(R.mipmap.ic_phone_dialog_refresh);
                mIvImageCode.setBackgroundColor(0xFFFFFF);
                dismissStatusCode = FAILED;
                requesting = false;
                if (mBindListener != null) {
                    mBindListener.onDissmiss(dismissStatusCode);
                }
            }
        });
    }

    final void verifyMaskCode(final int type) {

        // Checks the number, then sends the typed image code with the captcha token; only a body
        // of "1" counts as accepted. Type 1 then requests an SMS code and any other value a voice
        // code. Without a fetched captcha nothing is sent and nothing is shown.
        final String phoneNum = mETPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || !AccountUtils.isValidPhoneNumber(phoneNum)) {
            Toast.makeText(mContext, R.string.input_correct_phonenumber,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String imageCode = mETImageCode.getText().toString();
        if (maskCodeData != null) {
            LogUtil.info("AccountRegisterPhoneDialog: verify start: "
                    + maskCodeData.getToken() + ", img:" + maskCodeData.getImg());
            AccountAPI.verifyMaskCode(imageCode, maskCodeData.getToken(),
                    new IAPICallback() {
                        @Override
                        public void onRequestStart() {
                        }

                        @Override
                        public void onRequestFinish() {

                        }

                        @Override
                        public void onRequestSuccess(int code, String result) {
                            LogUtil.info("AccountRegisterPhoneDialog: verify success: "
                                    + result);
                            if (result.equals(PHONE_NUMBER_SUCCESS)) {
                                if (type == 1) {
                                    // getSmsCode returns true once the request is sent, so the
                                    // countdown and its stored start time begin before the server
                                    // answers.
                                    if (getSmsCode()) {
                                        smsButtonToLoadingStatus();
                                        PreferenceClient
                                                .getInstance(mContext)
                                                .putLong(LASTCLICK_KEY,
                                                        System.currentTimeMillis());
                                    }
                                } else {
                                    // The voice path starts its own timer and stores its time only
                                    // when the server accepts the request.
                                    getAudioCode();
                                }
                            } else {
                                // A rejected code is logged, shown to the user and reported as
                                // FAILED; the dialog stays open.
                                uploadVerifyCodeBI(result);
                                Toast.makeText(mContext,
                                        R.string.mask_code_error,
                                        Toast.LENGTH_SHORT).show();
                                dismissStatusCode = FAILED;
                                if (mBindListener != null) {
                                    mBindListener
                                            .onDissmiss(dismissStatusCode);
                                }
                            }
                        }

                        // Logs a failed step with the server message, or an empty one if it is
                        // null, under the SMS or voice event that matches type.
                        private void uploadVerifyCodeBI(String message) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (message != null) {
                                map.put(BIKEY_MESSAGE, message);
                            } else {
                                map.put(BIKEY_MESSAGE, "");
                            }
                            if (type == 1) {
                                AnalyticsTracker.getInstance().trackEventWithData(
                                        RegisterPhoneDialog.class.getName(),
                                        BIKEY_LINK_MOBILE_GETCODE, map);
                            } else {
                                AnalyticsTracker.getInstance().trackEventWithData(
                                        RegisterPhoneDialog.class.getName(),
                                        BIKEY_BIND_GET_VOICECODE, map);
                            }
                        }

                        @Override
                        public void onRequestFail(int statusCode,
                                                  String message, Throwable exception) {
                            // Transport failures are handled like a rejected code, but with a
                            // network message.
                            Toast.makeText(mContext,
                                    R.string.networkIsUnavailable,
                                    Toast.LENGTH_SHORT).show();
                            uploadVerifyCodeBI(message);
                            dismissStatusCode = FAILED;
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }

                        }
                    });
        }
    }

    /**
     * Returns true once a voice request has been sent for a valid number, not when it succeeds.
     * The timer is created lazily from the current remaining wait and started only on success. On
     * failure its onFinish resets the voice row, FAILED is reported and the result is logged.
     */
    public boolean getAudioCode() {
        boolean result = false;
        final String phoneNum = mETPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(phoneNum)
                && AccountUtils.isValidPhoneNumber(phoneNum)) {
            if (mAudioCountDownTimer == null) {
                mAudioCountDownTimer = new AudioTimeCountDown(audioMillisInFuture);
            }
            final HashMap<String, String> map = new HashMap<String, String>();
            AccountAPI.sendSMSAuthCode(1004,
                    2, phoneNum,
                    new AccountApiCallBack<BaseAccountModel>(mContext) {
                        @Override
                        public void onRequestSuccess(BaseAccountModel data, int code) {
                            Toast.makeText(mContext,
                                    R.string.dialog_register_phone_audio,
                                    Toast.LENGTH_LONG).show();
                            map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                            AnalyticsTracker.getInstance().trackEventWithData(
                                    RegisterPhoneDialog.class.getName(),
                                    BIKEY_BIND_GET_VOICECODE, map);
                            // Starting the timer here rather than on click means a failed request
                            // leaves the voice link usable.
                            mAudioCountDownTimer.start();
                            PreferenceClient
                                    .getInstance(mContext)
                                    .putLong(LASTCLICK_AUDIO_KEY,
                                            System.currentTimeMillis());
                        }

                        @Override
                        public boolean onRequestFail(BaseAccountModel errorData, int code) {
                            super.onRequestFail(errorData, code);
                            if (mAudioCountDownTimer != null) {
                                mAudioCountDownTimer.onFinish();
                            }
                            dismissStatusCode = FAILED;
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                            map.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (errorData != null) {
                                map.put(BIKEY_MESSAGE, errorData.getMessage());
                            } else {
                                map.put(BIKEY_MESSAGE, "");
                            }

                            AnalyticsTracker.getInstance().trackEventWithData(
                                    RegisterPhoneDialog.class.getName(),
                                    BIKEY_BIND_GET_VOICECODE, map);

                            return true;
                        }
                    });

            result = true;
        } else {
            Toast.makeText(mContext, R.string.input_correct_phonenumber,
                    Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * 发送短信验证码
     */
    public boolean getSmsCode() {

        // Returns true once an SMS request is sent for a valid number; verifyMaskCode starts the
        // countdown on that result.
        boolean result = false;

        String phoneNum = mETPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(phoneNum)
                && AccountUtils.isValidPhoneNumber(phoneNum)) {
            final HashMap<String, String> map = new HashMap<String, String>();
            AccountAPI.sendSMSAuthCode(1004, phoneNum,
                    new AccountApiCallBack<BaseAccountModel>(mContext) {
                        @Override
                        public void onRequestSuccess(BaseAccountModel data, int code) {
                            Toast.makeText(mContext,
                                    R.string.dynamiccode_sendto_phone,
                                    Toast.LENGTH_SHORT).show();
                            map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                            AnalyticsTracker.getInstance().trackEventWithData(
                                    RegisterPhoneDialog.class.getName(),
                                    BIKEY_LINK_MOBILE_GETCODE, map);
                        }

                        @Override
                        public boolean onRequestFail(BaseAccountModel errorData, int code) {
                            // A failed send ends the countdown at once through onFinish, which
                            // fetches a new captcha and re-enables the button.
                            if (mCountDownTimer != null) {
                                mCountDownTimer.onFinish();
                            }

                            dismissStatusCode = FAILED;
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }

                            map.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (errorData != null) {
                                map.put(BIKEY_MESSAGE, errorData.getMessage());
                            } else {
                                map.put(BIKEY_MESSAGE, "");
                            }

                            AnalyticsTracker.getInstance().trackEventWithData(
                                    RegisterPhoneDialog.class.getName(),
                                    BIKEY_LINK_MOBILE_GETCODE, map);

                            return true;
                        }
                    });

            result = true;
        } else {
            Toast.makeText(mContext, R.string.input_correct_phonenumber,
                    Toast.LENGTH_SHORT).show();
        }

        return result;

    }

    /**
     * 绑定手机，存库
     */
    final void bindPhone() {
        // Sends the user token, number and SMS code; an invalid number sends nothing and shows
        // nothing.
        final String phoneNum = mETPhoneNumber.getText().toString();
        String smsCode = mEtSmsCode.getText().toString();
        if (AccountUtils.isValidPhoneNumber(phoneNum)) {
            final HashMap<String, String> map = new HashMap<String, String>();
            AccountAPI.bindMobile(AccountManager.instance().getUserToken(),
                    phoneNum, smsCode, new AccountApiCallBack<BaseAccountModel>(
                            mContext) {
                        @Override
                        public void onRequestSuccess(BaseAccountModel data, int code) {
                            Toast.makeText(mContext,
                                    R.string.bind_phone_num_success,
                                    Toast.LENGTH_SHORT).show();
                            // Saves the number on the local user info, so a later show() reports
                            // IGNORED_BINDED.
                            AccountManager.instance().getUserInfo()
                                    .setMobile(phoneNum);
                            AccountManager.instance().commitModify();

                            // Set before dismiss() so the close reports SUCCESS;
                            // onBindFinishListener is told after dismiss() has been called.
                            dismissStatusCode = SUCCESS;
                            map.put(BIKEY_RESULT, BIKEY_SUCCESS);
                            AnalyticsTracker.getInstance().trackEventWithData(getClass().getName(),
                                    BIKEY_LINK_MOBILE_CONFIRM, map);
                            RegisterPhoneDialog.this.dismiss();
                            if (onBindFinishListener != null) {
                                onBindFinishListener.onSuccess(phoneNum);
                            }
                        }

                        @Override
                        public boolean onRequestFail(BaseAccountModel errorData, int code) {
                            super.onRequestFail(errorData, code);

                            // A failed bind fetches a new captcha and reports FAILED to both
                            // listeners, leaving the dialog open.
                            refreshMaskCode();

                            dismissStatusCode = FAILED;
                            map.put(BIKEY_RESULT, BIKEY_FAILURE);
                            if (errorData != null) {
                                map.put(BIKEY_MESSAGE, errorData.getMessage());
                            } else {
                                map.put(BIKEY_MESSAGE, "");
                            }

                            AnalyticsTracker.getInstance().trackEventWithData(getClass().getName(),
                                    BIKEY_LINK_MOBILE_CONFIRM, map);
                            if (mBindListener != null) {
                                mBindListener.onDissmiss(dismissStatusCode);
                            }
                            if (onBindFinishListener != null) {
                                onBindFinishListener.onFail();
                            }
                            return true;

                        }
                    });
        }
    }

    /**
     * Receives status codes from dismiss(), show() and failed requests; one dialog may call it
     * several times, for example FAILED on a request and later IGNORED on close.
     */
    public interface OnBindListener {
        void onDissmiss(int statusCode);
    }

    /**
     * Static callback for the final bind result.
     */
    public interface OnBindFinishListener {
        void onSuccess(String mobile);

        void onFail();
    }

    /**
     * Mirrors the ticks and the finish of the SMS countdown.
     */
    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}

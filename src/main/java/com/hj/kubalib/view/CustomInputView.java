/*
 * Builds an input bar that gathers one text, one recorded voice clip and one image, and reports
 * them to a registered listener. initView inflates the layout and sends clicks to mClick, which
 * calls showInputView so that at most one panel is open. After each change, the two tool buttons
 * are redrawn from the shared path fields. Recording results arrive through the RecordVoiceView
 * callbacks. The image comes from a camera or gallery activity started on the registered Activity,
 * and only setImage ever sets the chosen path to a non-null value, so the host feeds the result
 * back there. The done button packs all gathered fields into a CustomInputModel.
 */
package com.hj.kubalib.view;

import com.hj.dictation.util.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hj.kubalib.R;
import com.hj.kubalib.data.model.CustomInputModel;
import com.hj.kubalib.util.BBSUtil;
import com.quavivik.common.util.FileUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both RecordVoiceView listener interfaces so the embedded recorder can push recording
 * results and play state straight into this view's fields.
 */
public class CustomInputView extends LinearLayout implements RecordVoiceView.RecordVoiceListener,
        RecordVoiceView.RecordVoicePlayListener {
    private static final String TAG = "CustomInputView";

    private Button recordControl;
    private Button imagesControl;
    private Button inputDone;
    private EditText textInput;

    RecordVoiceView recordVoiceView;
    /**
     * Set and cleared only by the play callbacks near the end of the class, and read through
     * isRecordplaying().
     */
    private boolean isRecordplaying = false;

    /*
     * Images layout
     */
    private View imagesInputView;
    private ImageView imageInputBt;
    private View imagesDisplayView;
    private ImageView imageDisplay;
    private ImageView imagesDelete;
    /**
     * The image currently attached to the input. Both the image tool button and the thumbnail are
     * driven by whether this is set.
     */
    String mImageFilePath;
    /**
     * Target file for a camera capture, set before the camera starts. setImage falls back to it
     * when it is given an empty path.
     */
    String mImageFilePathTemp;

    /**
     * Mirrors the text field on every edit, so the done handler reads it without touching the
     * EditText.
     */
    String textContent;
    String mRecordVoicePath;
    /**
     * 合计录音时长
     */
    int mRecordVoiceDuration;
    /**
     * Decides which bars are visible and whether keyboard focus is ever changed. It starts as ALL
     * until one of the input* methods changes it.
     */
    private INPUT_TYPE inputType = INPUT_TYPE.ALL;
    CustomInputViewListener mListener;
    /**
     * Activity used to start the camera or gallery. While it is null, picking an image only logs
     * an error.
     */
    Activity mContext;

    /**
     * Toggles the image panel like the image tool button does. It does not start the camera
     * itself.
     */
    public void showImageByCarame() {
        showInputView(INPUT_STATE.IMAGES);
    }

    public CustomInputView(Context context) {
        super(context);
        initView();
    }

    public CustomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.custom_input_layout, this);
        recordControl = findViewById(R.id.record_voice_control);
        imagesControl = findViewById(R.id.image_input_control);
        inputDone = findViewById(R.id.custom_input_done);
        textInput = findViewById(R.id.custom_input_text);
        recordVoiceView = findViewById(R.id.custom_input_record_voice);
        recordVoiceView.setListener(this);
        recordVoiceView.setPlayListener(this);
        imagesInputView = findViewById(R.id.custom_input_images_layout);
        imageInputBt = findViewById(R.id.custom_input_images_input);
        imagesDisplayView = findViewById(R.id.custom_input_images_display_layout);
        imageDisplay = findViewById(R.id.custom_input_images_display);
        imagesDelete = findViewById(R.id.custom_input_images_delete);

        recordControl.setOnClickListener(mClick);
        imagesControl.setOnClickListener(mClick);
        inputDone.setOnClickListener(mClick);
        imageInputBt.setOnClickListener(mClick);
        imagesDelete.setOnClickListener(mClick);
        // Gaining focus in the text field closes the voice and image panels through the TEXT
        // state.
        textInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInputView(INPUT_STATE.TEXT);
                }
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including the setText("") in clearInput, so the listener
                // also sees the cleared text.
                textContent = s.toString();
                if (mListener != null) {
                    mListener.onTextInputChanged(textContent);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Clearing both paths makes refreshImageShow hide the thumbnail and show the add button again,
     * and puts the image tool button back to its unfinished look.
     */
    final void resetImageInput() {
        mImageFilePath = null;
        mImageFilePathTemp = null;
        refreshImageShow();
        refreshImagesControl();
    }

    /**
     * 显示特定的输入类型（图片，语音，文字）的输入界面
     * 同一时刻只能有一个输入界面是出现的
     *
     * @param type 要显示的输入界面
     */
    final void showInputView(INPUT_STATE type) {
        // RECORD_VOICE and IMAGES toggle their own panel. Opening one hides the other panel and
        // the keyboard, but closing it leaves everything else as it is. For example, tapping the
        // image button twice opens and then closes the panel, and the keyboard stays hidden. TEXT
        // and NONE always hide both panels.
        switch (type) {
            case RECORD_VOICE:
                boolean recordVoiceShown = recordVoiceView.getVisibility() == View.VISIBLE;
                recordVoiceView.setVisibility(recordVoiceShown ? View.GONE : View.VISIBLE);
                if (!recordVoiceShown) {
                    imagesInputView.setVisibility(View.GONE);
                    changeTextInputFocus(false);
                }
                break;
            case IMAGES:
                boolean shown = imagesInputView.getVisibility() == View.VISIBLE;
                imagesInputView.setVisibility(shown ? View.GONE : View.VISIBLE);
                if (!shown) {
                    recordVoiceView.setVisibility(View.GONE);
                    changeTextInputFocus(false);
                }
                break;
            case TEXT:
                recordVoiceView.setVisibility(View.GONE);
                imagesInputView.setVisibility(View.GONE);
                changeTextInputFocus(true);
                break;

            case NONE:
                recordVoiceView.setVisibility(View.GONE);
                imagesInputView.setVisibility(View.GONE);
                changeTextInputFocus(false);
                break;
        }

        // Every state except NONE reports focus true, even when the toggle has just closed a
        // panel.
        onFocusChange(type);
        // The buttons are refreshed after the visibility change because their pressed look depends
        // on whether the panel is now visible.
        refreshImagesControl();
        refreshRecordControl();
    }

    private void onFocusChange(INPUT_STATE type) {
        switch (type) {
            case RECORD_VOICE:
            case IMAGES:
            case TEXT:
                if (mListener != null) {
                    mListener.onInputFocusChanged(true);
                }
                break;
            case NONE:
                if (mListener != null) {
                    mListener.onInputFocusChanged(false);
                }
                break;
        }
    }

    /**
     * Only switches which bar widgets are visible. Any panel that is already open stays open.
     */
    private void changeInputType(INPUT_TYPE type) {
        inputType = type;
        switch (type) {
            case MULTIMEDIA_ONLY:
                textInput.setVisibility(View.GONE);
                inputDone.setVisibility(View.GONE);
                recordControl.setVisibility(View.VISIBLE);
                imagesControl.setVisibility(View.VISIBLE);
                break;
            case TEXT_ONLY:
                textInput.setVisibility(View.VISIBLE);
                inputDone.setVisibility(View.VISIBLE);
                recordControl.setVisibility(View.GONE);
                imagesControl.setVisibility(View.GONE);
                break;
            case ALL:
                textInput.setVisibility(View.VISIBLE);
                inputDone.setVisibility(View.VISIBLE);
                recordControl.setVisibility(View.VISIBLE);
                imagesControl.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void changeTextInputFocus(boolean showKeyboard) {
        // In MULTIMEDIA_ONLY the text field is hidden, so focus and the soft keyboard are left
        // alone.
        if (inputType != INPUT_TYPE.MULTIMEDIA_ONLY) {
            InputMethodManager mgr = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (showKeyboard) {
                textInput.requestFocus();
                mgr.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            } else {
                textInput.clearFocus();
                mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Picks the look by priority: an attached image wins over an open panel, which wins over the
     * idle state.
     */
    private void refreshImagesControl() {
        if (mImageFilePath != null) {
            imagesControl.setBackgroundResource(R.drawable.bbs_bottom_tool_pic_finish_pressed);
        } else if (imagesInputView.getVisibility() == View.VISIBLE) {
            imagesControl.setBackgroundResource(R.drawable.bbs_bottom_tool_pic_start_pressed);
        } else {
            imagesControl.setBackgroundResource(R.drawable.bbs_bottom_tool_pic_start);
        }
    }

    private void refreshRecordControl() {
        if (mRecordVoicePath != null) {
            recordControl.setBackgroundResource(R.drawable.bbs_bottom_tool_voice_finish_pressed);
        } else if (recordVoiceView.getVisibility() == View.VISIBLE) {
            recordControl.setBackgroundResource(R.drawable.bbs_bottom_tool_voice_start_pressed);
        } else {
            recordControl.setBackgroundResource(R.drawable.bbs_bottom_tool_voice_start);
        }
    }


    private void refreshImageShow() {
        boolean showImage = !TextUtils.isEmpty(mImageFilePath);
        // A path that cannot be decoded leaves the bitmap null. The add button then stays visible
        // instead of an empty thumbnail.
        Bitmap bmp = BBSUtil.smallBitmap(mImageFilePath);
        if (bmp == null) {
            showImage = false;
        }

        imagesDisplayView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        imageInputBt.setVisibility(showImage ? View.GONE : View.VISIBLE);

        if (showImage) {
            imageDisplay.setImageBitmap(bmp);
        }
    }

    /**
     * The dialog item index selects the source: 0 is the camera and 1 is the gallery, in the order
     * of R.array.add_photo_type.
     */
    final void gotoGetImages() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.bbs_bottom_pic_choice)
                .setItems(R.array.add_photo_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        int requestCode = 0;
                        switch (which) {
                            case 0: //相机
                                // When this reports a missing SD card, intent stays null and
                                // nothing is started.
                                if (BBSUtil.showNoSDCardToast(getContext())) {
                                    break;
                                }
                                // The host tells results apart by request code: 1 is the camera
                                // and 2 is the gallery.
                                requestCode = 1;
                                // Kept so that setImage can use this path once the camera has
                                // written the photo there.
                                mImageFilePathTemp = BBSUtil.generateAttImagePath(getContext());
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(getContext(), mImageFilePathTemp));
                                break;
                            case 1://从图库选择
                                if (BBSUtil.showNoSDCardToast(getContext())) {
                                    break;
                                }
                                requestCode = 2;
                                intent = new Intent();
                                /* 开启Pictures画面Type设定为image */
                                if (Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT) {
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                }else {
                                    intent.setAction(Intent.ACTION_PICK);
                                }

                                intent.setType("image/*");
                                BBSUtil.setPhotoFromAlbumPath("");
                                break;
                        }

                        // Nothing is started without a registered Activity, because the result
                        // must come back to that Activity.
                        if (mContext == null) {
                            Logger.error(TAG, "没有注册activity接受activity的返回");
                        } else if (intent != null) {
                            try {
                                mContext.startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                // Only a missing camera app shows a toast. A missing gallery app
                                // fails without any message.
                                if (which == 0) {
                                    Toast.makeText(mContext, R.string.bbs_camera_notuse, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }).show();
    }

    /**
     * Dispatches by view id. Every branch goes through showInputView or the image helpers, so
     * button looks stay in sync.
     */
    private OnClickListener mClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "onClick ...");
            int vid = v.getId();
            if (vid == R.id.record_voice_control) {
                showInputView(INPUT_STATE.RECORD_VOICE);
            } else if (vid == R.id.image_input_control) {
                showInputView(INPUT_STATE.IMAGES);
            } else if (vid == R.id.custom_input_done) {
                // Done first closes all panels and reports focus false, and only then hands over
                // the content.
                showInputView(INPUT_STATE.NONE);
                if (mListener != null) {
                    // Any playback is stopped before the content is handed over.
                    recordVoiceView.stopPlay();
                    CustomInputModel model = new CustomInputModel();
                    model.setInputText(textContent);
                    model.setRecordVoicePath(mRecordVoicePath);
                    model.setRecordVoiceDuration(mRecordVoiceDuration);
                    // The list always holds exactly one entry, mImageFilePath, and that entry is
                    // null when no image was chosen.
                    List<String> stringList = new ArrayList<>();
                    stringList.add(mImageFilePath);
                    model.setImageFilePaths(stringList);
                    mListener.onInputDone(model);
                }
            } else if (vid == R.id.custom_input_images_input) {
                gotoGetImages();
            } else if (vid == R.id.custom_input_images_delete) {
                // Deleting the image reports a null list rather than an empty one.
                resetImageInput();
                if (mListener != null) {
                    mListener.onImagesInputChanged(null);
                }
            }
        }
    };

    /////////////////////////  RecordVoiceListener    /////////////////////////////////////

    @Override
    public void onStartRecord() {

    }

    @Override
    public void onRecordFinished(File file, int duration) {
        // A result is kept only if the file exists. Otherwise the earlier recording path and
        // duration stay as they were.
        if (file != null && file.exists()) {
            mRecordVoicePath = file.getPath();
            mRecordVoiceDuration = duration;
            refreshRecordControl();
            if (mListener != null) {
                mListener.onRecordInputChanged(mRecordVoicePath, duration);
            }
        }

    }

    @Override
    public void onRecordFailed() {
    }

    @Override
    public void onRecordCanceled() {
    }

    /**
     * Clears the recording and reports a null path with duration 0, so the voice button returns to
     * its idle look.
     */
    @Override
    public void onRecordReseted() {
        mRecordVoicePath = null;
        mRecordVoiceDuration = 0;
        refreshRecordControl();
        if (mListener != null) {
            mListener.onRecordInputChanged(mRecordVoicePath, 0);
        }
    }

    ///////////////otherAPI


    /**
     * 输入模式（文字OR复杂多媒体OR文字+复杂多媒体）
     */
    public void inputMultiMediaOnly() {
        changeInputType(INPUT_TYPE.MULTIMEDIA_ONLY);
    }

    public void inputTextOnly() {
        changeInputType(INPUT_TYPE.TEXT_ONLY);
    }

    public void inputAll() {
        changeInputType(INPUT_TYPE.ALL);
    }

    /**
     * 暂停输入详情，并隐藏所有输入界面
     */
    public void pauseInput() {
        // Uses the NONE state, so both panels and the keyboard are hidden and the listener is told
        // focus is false.
        showInputView(INPUT_STATE.NONE);
    }

    /**
     * 对于多媒体输入，缺省显示录音界面
     * 对于文字输入，缺省获取文字焦点显示输入键盘
     */
    public void startInput() {
        // Multimedia-only input opens the voice panel. The other modes focus the text field and
        // show the keyboard.
        if (inputType == INPUT_TYPE.MULTIMEDIA_ONLY) {
            showInputView(INPUT_STATE.RECORD_VOICE);
        } else {
            showInputView(INPUT_STATE.TEXT);
        }
    }

    /**
     * 收起输入键盘
     */
    public void hideIMEMethod() {
        changeTextInputFocus(false);
    }

    /**
     * 清除输入
     */
    public void clearInput() {
        // Both media paths are cleared and the recorder is reset before the text is emptied. That
        // last step fires the TextWatcher, so the listener receives empty text.
        mImageFilePath = null;
        mRecordVoicePath = null;
        mRecordVoiceDuration = 0;
        recordVoiceView.resetRecord(false);
        resetImageInput();
        textInput.setText("");
    }

    /**
     * 设置输入文字输入Hint
     *
     * @param inputHint
     */
    public void setInputHint(String inputHint) {
        textInput.setHint(inputHint);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(CustomInputViewListener listener) {
        mListener = listener;
    }

    /**
     * 注册activity
     *
     * @param act
     */
    public void registerActivity(Activity act) {
        mContext = act;
    }

    /**
     * Returns the camera target path, not the image that is currently attached.
     */
    public String getImageFilePath() {
        return mImageFilePathTemp;
    }

    /**
     * Sets the fallback path that setImage uses when it is called with an empty path.
     */
    public void setimageFilePath(String filePath){
        mImageFilePathTemp = filePath;
    }
    /**
     * 设置图片
     *
     * @param imagePath
     */
    public void setImage(String imagePath) {
        Logger.debug(TAG, "setImage imagePath  = " + imagePath);
        Logger.debug(TAG, "setImage mImageFilePath  = " + mImageFilePath);
        // A non-empty argument takes precedence. Otherwise the camera target is used, so after a
        // capture the host can call setImage(null) and the photo at mImageFilePathTemp is
        // attached.
        if (!TextUtils.isEmpty(imagePath)) {
            mImageFilePath = imagePath;
        } else {
            mImageFilePath = mImageFilePathTemp;
        }

        // If both paths are null, nothing is redrawn and the listener is not called.
        if (mImageFilePath != null) {
            Logger.debug(TAG, "setImage mImageFilePath  = " + mImageFilePath);
            refreshImagesControl();
            refreshImageShow();
            if (mListener != null) {
                List<String> stringList = new ArrayList<>();
                stringList.add(mImageFilePath);
                mListener.onImagesInputChanged(stringList);
            }
        }
    }

    /**
     * Which input panel is active. NONE means every panel and the keyboard are hidden.
     */
    enum INPUT_STATE {
        RECORD_VOICE, IMAGES, TEXT, NONE
    }

    /**
     * Which bar widgets are shown. This is set through inputMultiMediaOnly, inputTextOnly and
     * inputAll.
     */
    public enum INPUT_TYPE {
        MULTIMEDIA_ONLY, TEXT_ONLY, ALL
    }

    /**
     * Callbacks fired on focus changes, on each text, image or recording change, and once with the
     * full model when done is pressed.
     */
    public interface CustomInputViewListener {
        void onInputFocusChanged(boolean hasFocus);

        void onImagesInputChanged(List<String> imagePaths);

        void onRecordInputChanged(String recordVoicePath, int duration);

        void onTextInputChanged(String text);

        void onInputDone(CustomInputModel model);
    }

    @Override
    public void onRecordStartPlay() {
        // Called by RecordVoiceView when playback starts. onRecordStopPlay below clears the flag
        // again.
        isRecordplaying = true;

    }

    @Override
    public void onRecordStopPlay() {
        isRecordplaying = false;
    }

    public boolean isRecordplaying() {
        return isRecordplaying;
    }

    /**
     * Stops playback in the embedded recorder. The play flag is cleared through onRecordStopPlay.
     */
    public void stopPalyRecord() {
        recordVoiceView.stopPlay();
    }
}

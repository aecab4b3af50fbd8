/*
 * Starts or resumes audio playback for a JS request and reports back through the JS callback.
 * process picks the source: a recorded file registered under localid, or else a url. playAudioPath
 * builds the prepared, completion and error listeners and hands the source to the shared
 * JSMediaPlayHelper. The request callbackId is answered with success as soon as playback is handed
 * off, while the end of playback and any play error are reported later on the completeCallback and
 * errorCallback ids carried by the data.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

import java.io.File;

/**
 * Describe: 开始播放录音Data处理器
 */
public class FileStartPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(final Context context, BaseJSModelData data, String callbackId,
                        final JSCallback callback) {

        // data must be a FileStartPlayData, otherwise this cast throws ClassCastException.
        final FileStartPlayData fileStartPlayData = (FileStartPlayData) data;
        String localId = fileStartPlayData.getLocalid();
        String url = fileStartPlayData.getUrl();
        // A localid wins over url only when HJUploadResourceMap still maps it to a non-empty path;
        // a localid with no entry falls through to the url branch, and the request fails only when
        // both are unusable.
        if (!TextUtils.isEmpty(localId) && !TextUtils.isEmpty(HJUploadResourceMap.getPath(localId))) {
            playAudioPath(context, fileStartPlayData, callbackId, callback, HJUploadResourceMap.getPath(localId), true);
        } else if (!TextUtils.isEmpty(url)) {
            playAudioPath(context, fileStartPlayData, callbackId, callback, url, false);
        } else {
            String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("localid can not be found and url is empty").build();
            JSEvent.callJSMethod(callback, callbackId, result);
        }
    }

    /**
     * 播放音频
     *
     * @param localExist        是否是本地声音
     */
    private void playAudioPath(final Context context, final FileStartPlayData fileStartPlayData, String callbackId, final JSCallback callback, String audioPath, boolean localExist) {
        // Nothing is done on prepare, but the listener is still passed to the helper's play calls.
        MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // do nothing
            }
        };
        MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
                // Completion goes to the completeCallback id from the request, not to callbackId,
                // which has already been answered.
                JSEvent.callJSMethod(callback, fileStartPlayData.getCompleteCallback(), result);
            }
        };
        JSMediaPlayHelper.OnPlayErrorListener errorListener = new JSMediaPlayHelper.OnPlayErrorListener() {
            @Override
            public void onError(int which, int error) {
                // The which argument alone selects the message, which is sent with fail status to
                // the errorCallback id.
                String errorMsg = getPlayErrorMessage(context, which);
                String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(errorMsg).build();
                JSEvent.callJSMethod(callback, fileStartPlayData.getErrorCallback(), result);
            }
        };
        // When the helper reports this same path as paused, playback resumes instead of
        // restarting, and the listeners built above are not passed on.
        if (JSMediaPlayHelper.instance(context).isPause(audioPath)) {
            JSMediaPlayHelper.instance(context).resume();
        } else {
            // A path taken from the resource map is wrapped in a File, while a url goes to the
            // String overload.
            if (localExist) {
                JSMediaPlayHelper.instance(context).play(new File(audioPath), preparedListener, completeListener, errorListener);
            } else {
                JSMediaPlayHelper.instance(context).play(audioPath, preparedListener, completeListener, errorListener);
            }
        }
        // Success here only means playback was started or resumed, and it is sent before any
        // completion or error callback.
        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(callback, callbackId, result);
    }


    /**
     * 开始播放录音失败的异常信息
     */
    final String getPlayErrorMessage(Context context, int errorCode) {
        // This fixed English text is returned only when context is null; with a context, every
        // code, known or not, maps to a string resource.
        String message = "unknown error, play failed.";
        if (context != null) {
            switch (errorCode) {
                case JSMediaPlayHelper.ERROR_CODE_MEDIA_INVALID:
                    message = context.getString(R.string.js_sdk_error_code_media_invalid);
                    break;
                case JSMediaPlayHelper.ERROR_CODE_MEDIA_NOT_EXIST:
                    message = context.getString(R.string.js_sdk_error_code_media_not_exist);
                    break;
                case JSMediaPlayHelper.ERROR_CODE_PATH_INVALID:
                    message = context.getString(R.string.js_sdk_error_code_path_invalid);
                    break;
                case JSMediaPlayHelper.ERROR_CODE_URL_INVALID:
                    message = context.getString(R.string.js_sdk_error_code_url_invalid);
                    break;
                case JSMediaPlayHelper.ERROR_CODE_NETWORK_ERROR:
                    message = context.getString(R.string.js_sdk_error_code_network_error);
                    break;
                default:
                    message = context.getString(R.string.js_sdk_error_code_unknown_error);
                    break;
            }
        }
        return message;
    }
}

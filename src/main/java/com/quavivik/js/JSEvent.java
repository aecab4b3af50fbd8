/*
 * Bridges JavaScript running in a WebView to native handlers. Each @JavascriptInterface entry
 * point takes a JSON argument string and the name of a JS callback, may first ask for a runtime
 * permission, and then hands off to runJSEvent. runJSEvent uses Gson to parse the JSON into a
 * model object on the calling thread and sends a STATUS_FAIL reply if parsing fails. Otherwise it
 * posts the paired processor to a main-thread Handler. Processors and the static callJSMethod
 * family reply through the shared JSCallback, so that and the Context from registerContext must be
 * set before calls arrive; a reply is never sent when the callback name is empty.
 */
package com.quavivik.js;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.model.BIEvent;
import com.quavivik.js.model.BISession;
import com.quavivik.js.model.BusinessEmit;
import com.quavivik.js.model.CloseWindowData;
import com.quavivik.js.model.DeviceInfo;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.model.DeviceStopShakeData;
import com.quavivik.js.model.DeviceStopWatchMicVolumeData;
import com.quavivik.js.model.DeviceVolumeData;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.FileChooseImageData;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.js.model.FilePausePlayData;
import com.quavivik.js.model.FilePreviewImageData;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.model.FileStartRecordData;
import com.quavivik.js.model.FileStopPlayData;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorTitle;
import com.quavivik.js.model.NetworkReachability;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.js.model.OpenURLResult;
import com.quavivik.js.model.StorageGetData;
import com.quavivik.js.model.StorageRemoveData;
import com.quavivik.js.model.StorageSetData;
import com.quavivik.js.model.UIAlert;
import com.quavivik.js.model.UIConfirm;
import com.quavivik.js.model.UILoading;
import com.quavivik.js.model.UIToast;
import com.quavivik.js.processor.BIEventProcessor;
import com.quavivik.js.processor.BISessionProcessor;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.js.processor.BusinessEmitProcessor;
import com.quavivik.js.processor.CloseWindowDataProcessor;
import com.quavivik.js.processor.DeviceInfoProcessor;
import com.quavivik.js.processor.DeviceStartShakeDataProcessor;
import com.quavivik.js.processor.DeviceStartWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceStopShakeDataProcessor;
import com.quavivik.js.processor.DeviceStopWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceVolumeDataProcessor;
import com.quavivik.js.processor.EventEmitResultProcessor;
import com.quavivik.js.processor.FileChooseImageProcessor;
import com.quavivik.js.processor.FileDownloadDataProcessor;
import com.quavivik.js.processor.FilePausePlayProcessor;
import com.quavivik.js.processor.FilePreviewImageProcessor;
import com.quavivik.js.processor.FileStartPlayProcessor;
import com.quavivik.js.processor.FileStartRecordDataProcessor;
import com.quavivik.js.processor.FileStopPlayProcessor;
import com.quavivik.js.processor.FileStopRecordProcessor;
import com.quavivik.js.processor.FileUploadAudioProcessor;
import com.quavivik.js.processor.FileUploadImageProcessor;
import com.quavivik.js.processor.NavigatorActionDataProcessor;
import com.quavivik.js.processor.NavigatorTitleProcessor;
import com.quavivik.js.processor.NetworkReachabilityDataProcessor;
import com.quavivik.js.processor.NetworkRequestDataProcessor;
import com.quavivik.js.processor.NetworkUploadProcessor;
import com.quavivik.js.processor.OpenURLResultProcessor;
import com.quavivik.js.processor.StorageGetDataProcessor;
import com.quavivik.js.processor.StorageRemoveDataProcessor;
import com.quavivik.js.processor.StorageSetDataProcessor;
import com.quavivik.js.processor.UIAlertProcessor;
import com.quavivik.js.processor.UIConfirmProcessor;
import com.quavivik.js.processor.UILoadingProcessor;
import com.quavivik.js.processor.UIToastProcessor;
import com.quavivik.permissiondispatcher.PermissionDispatcher;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.permissiondispatcher.PermissionRequest;
import com.quavivik.restvolley.JsonUtils;

/**
 * Holds per-page state (context, reply channel, title flag) that every entry point reads; each
 * method named module_action is the name JavaScript uses to call in, so renaming one breaks
 * existing scripts.
 */
public class JSEvent {
    //是否成功的状态
    public static final int STATUS_SUCCESS = 0;
    /**
     * Status placed in failure replies, for example by onNoPermissionCallback for a denied
     * permission or an argument string that does not parse.
     */
    public static final int STATUS_FAIL = -1;
    /**
     * Not used by the code shown here; processors in the same package can read it to report a
     * cancelled action.
     */
    public static final int STATUS_CANCEL = -2;
    /**
     * Plain-text result markers, public so processors and other callers share the same spelling.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    /**
     * Read on the main thread when each posted event runs, not when it is queued; while it is
     * null, queued events are dropped instead of processed.
     */
    public Context mContext;
    /**
     * The reply channel. It is passed to each processor, and when it is null the callJSMethod
     * family logs an error instead of replying.
     */
    public JSCallback mJSCallback;
    /**
     * Shared Gson from JsonUtils, used by fromJson to parse every incoming argument string.
     */
    private Gson mGson;
    protected Handler mHandler;
    /**
     * Defaults to false; only navigator_setTitle reads it.
     */
    private boolean mIsChangeCurrentTitle;


    public JSEvent() {
        mGson = JsonUtils.getGson();
        // Passing Looper.getMainLooper() explicitly lets this object be built on any thread and
        // still deliver its work to the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must be called before script calls arrive. The permission-gated entry points use it at once
     * to get a PermissionDispatcher and the no_permission text, and posted events read it later on
     * the main thread.
     */
    public void registerContext(Context context) {
        mContext = context;
    }

    /**
     * 设置是否要更改当前title
     *
     * @param isChange 是否更改当前页面的Title
     */
    public void setChangeCurrentTitle(boolean isChange) {
        // Read each time navigator_setTitle builds its processor, so a change applies only to
        // later calls.
        mIsChangeCurrentTitle = isChange;
    }

    public boolean isChangeCurrentTitle() {
        return mIsChangeCurrentTitle;
    }

    /**
     * Every later reply, whether from processors or from the static helpers called with
     * mJSCallback, goes through this object.
     */
    public void setJSCallback(JSCallback jsCallback) {
        mJSCallback = jsCallback;
    }


    @JavascriptInterface
    public void navigator_setTitle(String json, String callback) {
        // The processor receives the flag's value at call time, before the work is posted to the
        // main thread.
        runJSEvent(json, callback, new NavigatorTitle(), new NavigatorTitleProcessor(mIsChangeCurrentTitle));
    }

    @JavascriptInterface
    public void navigator_setAction(String json, String callback) {
        runJSEvent(json, callback, new NavigatorActionData(), new NavigatorActionDataProcessor());
    }

    @JavascriptInterface
    public void navigator_openURL(String json, String callback) {
        // Same dispatch as the other plain entry points: runJSEvent parses json into OpenURLResult
        // and queues OpenURLResultProcessor.
        runJSEvent(json, callback, new OpenURLResult(), new OpenURLResultProcessor());

    }

    @JavascriptInterface
    public void event_emit(String json, String callback) {
        runJSEvent(json, callback, new EventEmitResult(), new EventEmitResultProcessor());
    }

    @JavascriptInterface
    public void ui_loading(String json) {
        // One-argument overload for scripts that pass no callback. The empty callback name makes
        // checkCallbackLegal block every reply for this call.
        ui_loading(json, "");
    }


    @JavascriptInterface
    public void ui_loading(String json, String callback) {
        runJSEvent(json, callback, new UILoading(), new UILoadingProcessor());
    }


    @JavascriptInterface
    public void ui_alert(String json, String callback) {
        runJSEvent(json, callback, new UIAlert(), new UIAlertProcessor());
    }


    @JavascriptInterface
    public void ui_confirm(String json, String callback) {
        runJSEvent(json, callback, new UIConfirm(), new UIConfirmProcessor());
    }


    @JavascriptInterface
    public void ui_toast(String json, String callback) {
        runJSEvent(json, callback, new UIToast(), new UIToastProcessor());
    }

    @JavascriptInterface
    public void device_info(String json, String callback) {
        runJSEvent(json, callback, new DeviceInfo(), new DeviceInfoProcessor());
    }


    @JavascriptInterface
    public void file_chooseImage(final String json, final String callback) {
        // Storage and camera are asked for together in one request. When mContext is null the call
        // does nothing and JavaScript gets no reply.
        if (mContext != null)
            PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android" +
                            ".permission" + ".WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            runJSEvent(json, callback, new FileChooseImageData(), new FileChooseImageProcessor());
                        }

                        @Override
                        public void permissionDenied() {
                            onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                        }
                    });
    }

    /**
     * Used both for denied permissions and, by runJSEvent, for argument JSON that does not parse.
     * It builds a reply with status STATUS_FAIL (-1) and the given message through JSONUtil and
     * sends it with callJSMethod, so a reply goes out only when mJSCallback is set and the
     * callback name is non-empty.
     */
    final void onNoPermissionCallback(String callback, String message) {
        LogUtil.info(message);
        String jsonStr = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(message).build();
        callJSMethod(mJSCallback, callback, jsonStr);

    }


    @JavascriptInterface
    public void file_uploadImage(final String json, final String callback) {
        // The gated entry points below share this pattern. The permission is requested first and
        // runJSEvent runs only from permissionGranted, so parsing and processing happen after the
        // grant; a denial sends a STATUS_FAIL reply carrying the no_permission text.
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileUploadImageData(), new FileUploadImageProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_previewImage(String json, String callback) {
        // Not gated on any permission, unlike choosing or uploading images.
        runJSEvent(json, callback, new FilePreviewImageData(), new FilePreviewImageProcessor());
    }


    @JavascriptInterface
    public void file_startRecord(final String json, final String callback) {
        // Starting a recording needs RECORD_AUDIO; the processor runs only once it is granted.
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileStartRecordData(), new FileStartRecordDataProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_stopRecord(final String json, final String callback) {
        // Stopping is gated on the same permission as starting, so if that permission is gone a
        // stop call gets a failure reply and never reaches the processor.
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileStopRecordData(), new FileStopRecordProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_uploadAudio(final String json, final String callback) {
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileUploadAudioData(), new FileUploadAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_startPlay(final String json, final String callback) {
        // The playback controls (start, pause, stop) are all gated on the storage permission, as
        // the uploads are.
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileStartPlayData(), new FileStartPlayProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_pausePlay(final String json, final String callback) {
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FilePausePlayData(), new FilePausePlayProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void file_stopPlay(final String json, final String callback) {
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new FileStopPlayData(), new FileStopPlayProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void device_volume(String json, String callback) {
        // Volume is read or changed without any permission request.
        runJSEvent(json, callback, new DeviceVolumeData(), new DeviceVolumeDataProcessor());
    }


    @JavascriptInterface
    public void device_startWatchMicVolume(final String json, final String callback) {
        // Starting and stopping the microphone volume watch are both gated on RECORD_AUDIO.
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new DeviceStartWatchMicVolumeData(), new DeviceStartWatchMicVolumeDataProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void device_stopWatchMicVolume(final String json, final String callback) {
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new DeviceStopWatchMicVolumeData(), new DeviceStopWatchMicVolumeDataProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void device_startShake(final String json, final String callback) {
        // BODY_SENSORS became a runtime permission at API 20 (KITKAT_WATCH). On older devices the
        // shake event runs straight away without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.BODY_SENSORS"),
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            runJSEvent(json, callback, new DeviceStartShakeData(), new
                                    DeviceStartShakeDataProcessor());
                        }

                        @Override
                        public void permissionDenied() {
                            onNoPermissionCallback(callback, mContext.getString(R.string
                                    .no_permission));
                        }
                    });
        } else {
            runJSEvent(json, callback, new DeviceStartShakeData(), new DeviceStartShakeDataProcessor());
        }
    }


    @JavascriptInterface
    public void device_stopShake(final String json, final String callback) {
        // Uses the same API-level split as device_startShake, so stop is gated the same way as
        // start on every device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.BODY_SENSORS"), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
                }

                @Override
                public void permissionDenied() {
                    onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                }
            });
        } else {
            runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
        }
    }

    @JavascriptInterface
    public void file_download(String json, String callback) {
        runJSEvent(json, callback, new FileDownloadData(), new FileDownloadDataProcessor());
    }

    @JavascriptInterface
    public void device_captureVideo(String json, String callback) {
        // Not wired to a processor. It only shows a not-implemented toast and never replies to the
        // callback.
        showUnImplementToast();
    }

    /**
     * 展示未实现Toast
     */
    private void showUnImplementToast() {
        // Without a Context the toast is skipped, so the call has no visible effect at all.
        if (mContext != null) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.not_implement_current_method));
        }
    }


    @JavascriptInterface
    public void bi_onEvent(String Json, String callback) {
        // Logs the argument and the callback joined together before dispatch; runJSEvent sends its
        // own debug record later.
        LogUtil.info(Json + callback);
        runJSEvent(Json, callback, new BIEvent(), new BIEventProcessor());
    }

    @JavascriptInterface
    public void bi_onSession(String Json, String callback) {
        LogUtil.info(Json + callback);
        runJSEvent(Json, callback, new BISession(), new BISessionProcessor());
    }

    @JavascriptInterface
    public void fileTransfer_upload(String Json, String callback) {
        // All three fileTransfer entry points behave alike: a toast and no reply.
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_download(String Json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_abort(String Json, String callback) {
        showUnImplementToast();

    }

    @JavascriptInterface
    public void network_reachability(String Json, String callback) {
        runJSEvent(Json, callback, new NetworkReachability(), new NetworkReachabilityDataProcessor());
    }

    @JavascriptInterface
    public void network_request(String Json, String callback) {
        // Not gated on a permission; network_upload below asks for the storage permission first.
        runJSEvent(Json, callback, new NetworkRequestData(), new NetworkRequestDataProcessor());
    }

    @JavascriptInterface
    public void network_upload(final String json, final String callback) {
        PermissionDispatcher.getInstance(mContext).request(new PermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(json, callback, new NetworkUploadData(), new NetworkUploadProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }


    @JavascriptInterface
    public void storage_set(String Json, String callback) {
        // The three storage entry points share one dispatch shape and differ only in model and
        // processor.
        runJSEvent(Json, callback, new StorageSetData(), new StorageSetDataProcessor());
    }

    @JavascriptInterface
    public void storage_get(String Json, String callback) {
        runJSEvent(Json, callback, new StorageGetData(), new StorageGetDataProcessor());
    }

    @JavascriptInterface
    public void storage_remove(String Json, String callback) {
        runJSEvent(Json, callback, new StorageRemoveData(), new StorageRemoveDataProcessor());
    }

    @JavascriptInterface
    public void bussiness_emit(String Json, String callback) {
        // JavaScript must call it by this exact spelling, because the method name is what the
        // bridge exposes.
        runJSEvent(Json, callback, new BusinessEmit(), new BusinessEmitProcessor());
    }


    @JavascriptInterface
    public void navigator_closeWindow(String Json, String callback) {
        runJSEvent(Json, callback, new CloseWindowData(), new CloseWindowDataProcessor());
    }

    @JavascriptInterface
    public void navigator_closeWindow() {
        // Zero-argument form for scripts. The empty json makes runJSEvent use a default
        // CloseWindowData, and the empty callback means no reply is sent.
        navigator_closeWindow("", "");
    }

    public void closeWindow() {
        // Lets native code close the page through the same path as the script call, so both behave
        // alike.
        navigator_closeWindow();
    }

    //------------------------common methods----------------------------//

    /**
     * 本页面调用原生的receive，传到js端
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String args) {
        // A reply is dropped in two cases: there is no JSCallback (logged as an error) or the
        // callback name is empty (reported by checkCallbackLegal). Otherwise JSCallbackContainer
        // turns the name and args into the script given to onCallJS, and the same string is
        // logged.
        if (null != jsCallback) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
                LogUtil.info(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtil.error("jsCallback can not be null.");
        }
    }

    /**
     * 本页面调用原生的receive
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String args, boolean
            isOutArgumentNotNecessaryQuotes) {
        // Same checks as the three-argument form. The flag is forwarded to getRunJSMethodUrlOfHJ
        // to choose the quoting around args in the sent script; the logged string is built without
        // the flag.
        if (null != jsCallback) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, args)
                        .getRunJSMethodUrlOfHJ(isOutArgumentNotNecessaryQuotes));
                LogUtil.info(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtil.error("jsCallback can not be null.");
        }

    }

    /**
     * 检查回调值合法性
     *
     * @return 回调为空时返回true
     */
    private static boolean checkCallbackLegal(String callback) {

        // Callers negate the result and skip the reply when it is true. An empty name also sends a
        // DEBUG log to the JSSDK debug listener when one is registered.
        boolean isHasError = false;
        //为空判断
        if (TextUtils.isEmpty(callback)) {
            isHasError = true;
            LogUtil.info("callback is empty.");
            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
            if (null != onDebugInfoListener) {
                onDebugInfoListener.sendDebugInfo(new HJWebViewLog("callback is empty.", HJLogType.DEBUG, HJWebViewLog.NATIVE));
            }

        }

        return isHasError;
    }


    protected void callJSMethod(String callback, String args) {
        // Instance shorthand that uses this page's mJSCallback, for subclasses and processors that
        // hold a JSEvent.
        JSEvent.callJSMethod(mJSCallback, callback, args);
    }

    public static void callOriginalJSMethod(JSCallback jsCallback, String callback, String args) {
        // Same gating as callJSMethod; the script sent comes from getRunJSMethodUrlOfOriginal.
        if (null != jsCallback) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfOriginal());
                LogUtil.info(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtil.error("jsCallback can not be null.");
        }
    }

    /**
     * 本页面调用原生的recevie，传到js端
     */
    protected void callOriginalJSMethod(String callback, String args) {
        JSEvent.callOriginalJSMethod(mJSCallback, callback, args);
    }

    @Deprecated
    public static void callOriginalJSMethodByNoQuotationOutsideOfArgument(JSCallback jsCallback,
                                                                          String callback, String args) {
        // Same gating again, with the script from
        // getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument. The instance wrapper below
        // documents that the argument is sent without surrounding single quotes.
        if (null != jsCallback) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, args)
                        .getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument());
                LogUtil.info(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtil.error("jsCallback can not be null.");
        }
    }

    /**
     * 本页面调用原生的recevie，传到js端，但是receive方法参数外没有单引号
     */
    protected void callOriginalJSMethodByNoQuotationOutsideOfArgument(String callback, String args) {
        JSEvent.callOriginalJSMethodByNoQuotationOutsideOfArgument(mJSCallback, callback, args);
    }

    public static void callJSFireEvent(JSCallback jsCallback, String callback, String args) {
        // Same null and empty checks as callJSMethod, with the script from
        // getRunJSMethodUrlOfFireEvent.
        if (null != jsCallback) {
            if (!checkCallbackLegal(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfFireEvent());
                LogUtil.info(new JSCallbackContainer(callback, args).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtil.error("jsCallback can not be null.");
        }

    }

    protected void callJSFireEvent(String callback, String args) {
        JSEvent.callJSFireEvent(mJSCallback, callback, args);
    }

    /**
     * Variant for models that carry their own logic. The parsed object's handleBusiness receives
     * the Context, the object itself and the callback name, but not mJSCallback. Empty json falls
     * back to the instance passed in; json that Gson cannot parse gets a STATUS_FAIL reply and
     * nothing is posted.
     */
    protected <D extends IJSEventStrategy> void runJSEvent(final String json, final String callback, D jsStrategy) {
        // Built on the calling thread, for example "method:UIToast,param：{},callback:cb1" for a
        // UIToast model, json "{}" and callback "cb1". It is sent only after the work runs and
        // only if a debug listener exists.
        final String debugInfo = "method:" + jsStrategy.getClass().getSimpleName()
                + ",param：" + json
                + ",callback:" + callback;
        final IJSEventStrategy tempJSStrategy;
        if (!TextUtils.isEmpty(json)) {
            // Parsing happens here, on the calling thread, so a failure is reported before
            // anything reaches the main thread.
            tempJSStrategy = fromJson(json, jsStrategy.getClass());
            if (tempJSStrategy == null) {
                onNoPermissionCallback(callback, "js invoke native arg of json was null.");
                return;
            }
        } else
            tempJSStrategy = jsStrategy;

        if (mHandler != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The Context is read when the runnable executes. If it is null, this overload
                    // drops the event without any log.
                    if (mContext != null) {
                        tempJSStrategy.handleBusiness(mContext, tempJSStrategy, callback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (null != onDebugInfoListener) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(debugInfo, HJLogType.DEBUG, HJWebViewLog.NATIVE));
                        }
                    }
                }
            });
    }

    /**
     * Class-based variant. Unlike the other overloads it parses even an empty string, relying on
     * Gson to return null for null or empty input, and then creates the model with
     * clazz.newInstance() on the main thread. A failure reply is sent only when json is non-empty
     * and parsing returns null.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final
    String callback,
                                                                                       final Class<D> clazz, final T processor) {
        final String debugInfo = "method:" + clazz.getSimpleName()
                + ",param：" + json
                + ",callback:" + callback;
        final BaseJSModelData dataModel = fromJson(json, clazz);
        if (!TextUtils.isEmpty(json) && dataModel == null) {
            onNoPermissionCallback(callback, "js invoke native arg of json was null.");
        } else {
            // A one-element array lets the anonymous Runnable swap in a new model, because
            // captured locals must be effectively final.
            final BaseJSModelData[] model = {dataModel};

            if (mHandler != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            // Example: json "" gives a null from fromJson and no failure reply, so
                            // a default instance is built here with the no-argument constructor.
                            // Reflection exceptions are only printed.
                            if (model[0] == null)
                                try {
                                    model[0] = clazz.newInstance();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            // mJSCallback is read when the runnable runs, so a callback set after
                            // posting is still used.
                            processor.process(mContext, model[0], callback, mJSCallback);
                            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                            if (null != onDebugInfoListener) {
                                onDebugInfoListener.sendDebugInfo(new HJWebViewLog(debugInfo, HJLogType.DEBUG, HJWebViewLog.NATIVE));
                            }
                        } else
                            LogUtil.error("context is null");
                    }
                });
        }
    }

    /**
     * The overload every entry point in this class uses. The caller supplies a fresh default model
     * whose class is the parse target: empty json runs the processor with that default, and
     * non-empty json replaces it with the parsed object.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final String callback,
                                                                                       final D jsModel, final T processor) {
        final String debugInfo = "method:" + jsModel.getClass().getSimpleName()
                + ",param：" + json
                + ",callback:" + callback;
        final BaseJSModelData tempModel;
        if (!TextUtils.isEmpty(json)) {
            // The parse target is the runtime class of jsModel, so a subclass instance parses into
            // that subclass.
            tempModel = fromJson(json, jsModel.getClass());
            if (tempModel == null) {
                // Example: json "not json" for an object model throws JsonSyntaxException inside
                // fromJson, which returns null. JavaScript then gets status -1 with this message
                // and the processor never runs.
                onNoPermissionCallback(callback, "js invoke native arg of json was null.");
                return;
            }
        } else
            tempModel = jsModel;

        // When mHandler is null nothing is posted and no reply is ever sent.
        if (mHandler != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mContext != null) {
                        // Runs on the main thread. The processor is responsible for replying,
                        // using mJSCallback and the callback name.
                        processor.process(mContext, tempModel, callback, mJSCallback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (null != onDebugInfoListener) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(debugInfo, HJLogType.DEBUG, HJWebViewLog.NATIVE));
                        }
                    } else
                        LogUtil.error("context is null");
                }
            });
    }

    /**
     * Parses an argument string with the shared Gson. Only JsonSyntaxException is caught (its
     * stack trace is printed and null returned); any other exception from Gson reaches the caller.
     */
    public <D> D fromJson(String json, Class<D> classOfT) {

        D d = null;
        try {
            // Gson also returns null for null or empty input, so a null result here does not
            // always mean a syntax error.
            d = mGson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return d;
    }
}

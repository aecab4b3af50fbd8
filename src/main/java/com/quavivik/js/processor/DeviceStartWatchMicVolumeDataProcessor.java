/*
 * Streams microphone loudness to the page. process starts recording to a fixed file and
 * acknowledges the request, then schedules mPollTask on the main looper. Each run sends the
 * current amplitude to the page's change callback and reposts itself while the helper still
 * reports recording. The context, callback and message from the latest process call live in fields
 * that the task reads.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class DeviceStartWatchMicVolumeDataProcessor implements BaseDataProcessor
{

    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Evaluated once when the class loads; DeviceStopWatchMicVolumeDataProcessor deletes this same
     * file after stopping the recording.
     */
    public static String MIC_VOLUME_AAR_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/HJApp/temp/audio/volume.amr";

    public static final String AMPLITUDE = "amplitude";

    DeviceStartWatchMicVolumeData mDeviceStartWatchMicVolumeData;

    Context mContext;

    JSCallback mJSCallback;

    private String mCallbackString;

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        mDeviceStartWatchMicVolumeData = (DeviceStartWatchMicVolumeData) data;

        mContext = context;
        mCallbackString = callbackString;
        mJSCallback = callback;

        JSAudioRecordHelper.instance(context).startRecord(MIC_VOLUME_AAR_PATH);
        // getFrequency is the postDelayed delay in milliseconds, e.g. 200 gives about five
        // amplitude reports per second.
        mHandler.postDelayed(mPollTask, mDeviceStartWatchMicVolumeData.getFrequency());

        String result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage("success").build();

        JSEvent.callJSMethod(mJSCallback, mCallbackString, result);
    }

    Runnable mPollTask = new Runnable()
    {
        @Override
        public void run()
        {
            double amplitude = JSAudioRecordHelper.instance(mContext).getAmplitude();
            String result;

            try
            {
                result = JSONUtil.getInstance().addExtraData(AMPLITUDE, amplitude).build();
                JSEvent.callJSMethod(mJSCallback, mDeviceStartWatchMicVolumeData.getOnChangeCallback(), result,
                        true);
                
            }
            catch (OutOfMemoryError e)
            {
                // Only OutOfMemoryError is caught: the error message goes to the page's fail
                // callback, and the rescheduling check below still runs.
                e.printStackTrace();
                result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(e.getMessage()).build();
                JSEvent.callJSMethod(mJSCallback, mDeviceStartWatchMicVolumeData.getFailCallback(), result);
            }

            // Polling ends by itself once the helper stops recording; removeCallbacks then only
            // clears any copy of the task still queued.
            if (JSAudioRecordHelper.instance(mContext).isRecording())
            {
                mHandler.postDelayed(mPollTask, mDeviceStartWatchMicVolumeData.getFrequency());
            }
            else
            {
                mHandler.removeCallbacks(mPollTask);
            }
        }
    };

}

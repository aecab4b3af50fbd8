/*
 * Detects a phone shake from the accelerometer and notifies one listener, at most once per 500 ms.
 * A lazily created singleton keeps the SensorManager taken from the first Context passed in.
 * Callers set the listener and, optionally, the threshold, then call start to register for
 * accelerometer events and stop to unregister. A reading counts as a shake when the absolute value
 * on any single axis exceeds the threshold.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quavivik.common.util.LogUtil;

/**
 * Shake Util
 */
public class ShakeUtil implements SensorEventListener {

    /**
     * Threshold in accelerometer units (m/s²). Resting gravity puts about 9.8 on one axis, which
     * stays below it.
     */
    private static final int DEFAULT_SENSOR_VALUE = 15;

    /**
     * Only the first caller's Context is used; contexts passed on later calls are ignored.
     */
    public static ShakeUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ShakeUtil.class) {
                if (sInstance == null) {
                    sInstance = new ShakeUtil(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * 修改默认的检测到用户摇了手机,设置此值可能会使摇一摇变得更敏感或更难触发
     *
     * @param value sensor value( default : 15 )
     */
    public void setSensorValue(int value) {
        // Lower values make shakes easier to trigger. The change applies to the next reading
        // without calling start again.
        mSensorValue = value;
    }

    /**
     * 监听摇一摇
     *
     * @param listener OnShakeListener
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.mOnShakeListener = listener;
    }

    /**
     * 开始监听加速度传感器
     */
    public void start() {
        // Does nothing if the sensor service was unavailable when the instance was built.
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public interface OnShakeListener {
        void onShake();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Ignores incomplete events instead of indexing into missing data.
        if (event == null
            || event.sensor == null
            || event.values == null) {
            return;
        }

        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is tested alone, not the combined magnitude. With the default 15, the
            // reading (3, 16.2, 9) passes because 16.2 > 15 on y, while (10, 10, 10) fails.
            if ((Math.abs(values[0]) > mSensorValue
                || Math.abs(values[1]) > mSensorValue
                || Math.abs(values[2]) > mSensorValue)) {

                LogUtil.info("sensor value ==  " + values[0] + " " + values[1] + " " + values[2]);

                if (mOnShakeListener != null) {
                    // 500ms只会触发一次
                    if (System.currentTimeMillis() - mShakeTime > INTERVAL_TIME) {
                        mShakeTime = System.currentTimeMillis();
                        mOnShakeListener.onShake();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    ////////////////////////////////////////////////////////////////// private field//////////////////////////////////////////////////////////////////

    private static volatile ShakeUtil sInstance = null;

    private SensorManager mSensorManager = null;

    private OnShakeListener mOnShakeListener = null;

    private int mSensorValue = DEFAULT_SENSOR_VALUE;

    private long mShakeTime;

    // 每500毫秒只会触发一次
    public static final int INTERVAL_TIME = 500;

    /**
     * Stores only the SensorManager; the Context itself is not kept.
     */
    private ShakeUtil(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}

/*
 * Turns accelerometer events into shake callbacks that carry a running count. onSensorChanged
 * converts each reading to g and ignores it below the threshold. It then drops a hit within 500 ms
 * of the last counted one and restarts the count after a 3 s gap. A listener must be set, or every
 * event is ignored.
 */
package com.jalralor.showcase;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports shakes: accelerometer readings above SHAKE_THRESHOLD_GRAVITY. Shakes closer than
 * SHAKE_COUNT_RESET_TIME_MS together are counted as one gesture.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    public interface OnShakeListener {
        void onShake(int count);
    }

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // The magnitude is in g; a device at rest reads about 1, so only readings above 2.7 count.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // Within 500 ms of the last counted shake the event is dropped and the timestamp stays
            // where it was.
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            // After more than 3000 ms without a counted shake the count restarts: shakes at 0, 800
            // and 1600 ms report 1, 2 and 3, and one at 5000 ms reports 1 again.
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                mShakeCount = 0;
            }
            mShakeTimestamp = now;
            mShakeCount++;
            mListener.onShake(mShakeCount);
        }
    }
}

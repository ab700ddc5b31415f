/*
 * Computes a compass heading from the accelerometer and magnetometer and passes it as whole
 * degrees to the native UpdateOrientation. start creates one handler thread and registers both
 * sensors on it, so onSensorChanged runs on that thread; stop unregisters and quits it, and start
 * can then create a new one. Accelerometer events only store the latest reading. Magnetometer
 * events store theirs, rebuild the rotation matrix for the current display rotation, and report
 * the heading when it changed and at least 200 ms have passed since the last report.
 */
package com.brilabex.sdk.low.gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationManager implements SensorEventListener {

    private SensorManager mSensorManager;

    // vars for the compass control
    private final WindowManager mWindowManager;
    /**
     * Latest raw readings; both are read together on every magnetometer event, so the
     * accelerometer values may be from an earlier event.
     */
    private final float[] mAccelerometerReading = new float[3];
    private final float[] mMagnetometerReading = new float[3];

    private final float[] mRotationMatrix = new float[16];
    private final float[] mOrientationAngles = new float[3];

    /**
     * Minimum gap between two reported headings; events inside it are dropped before any work is
     * done.
     */
    private static final int MIN_TIME_DIFF = 200; // 200ms
    /**
     * Starts at -1, which no heading in 0..359 can equal, so the first heading computed is always
     * reported.
     */
    private int mLastAngle = -1;
    private long mLastTimestamp = 0;

    /**
     * Non-null while running; start and stop check and change it inside synchronized blocks so two
     * starts do not create two threads.
     */
    private Handler mHandler;


    public OrientationManager(final Context pContext) {
        mSensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        mWindowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void start() {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        synchronized (this) {
            if (mHandler == null) {
                HandlerThread thread = new HandlerThread("OrientationManager");
                thread.start();

                mHandler = new Handler(thread.getLooper());

                mSensorManager.registerListener(this, accelerometer, 3, mHandler);
                mSensorManager.registerListener(this, magneticField, 3, mHandler);
            }
        }
    }

    public void stop() {
        // Unregistering before quitting the looper stops events from being posted to a thread that
        // is shutting down.
        mSensorManager.unregisterListener(this);

        synchronized (this) {
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent incomingEvent) {
        if (incomingEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(incomingEvent.values, 0, mAccelerometerReading, 0, mAccelerometerReading.length);
        } else if (incomingEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            long time = System.currentTimeMillis();
            // mLastTimestamp only moves when a heading is reported: after a report at 1000 ms, an
            // event at 1150 ms is dropped and one at 1250 ms is processed.
            if (time - MIN_TIME_DIFF < mLastTimestamp) return;

            System.arraycopy(incomingEvent.values, 0, mMagnetometerReading, 0, mMagnetometerReading.length);
            updateOrientationAngles();

            // Index 0 of the orientation angles is azimuth in radians; the cast truncates toward
            // zero, so -30.7 degrees becomes -30 and then 330.
            int east = (int) Math.toDegrees(mOrientationAngles[0]);
            if (east < 0) {
                east += 360;
            }
            // An unchanged heading is not sent, and the throttle window is not restarted.
            if (east != mLastAngle) {
                mLastAngle = east;
                mLastTimestamp = time;
                UpdateOrientation(mLastAngle);
            }
        }
    }

    /** Must process accelerometer and magneto field data first */
    private void updateOrientationAngles() {
        // Update rotation matrix, which is needed to update orientation angles.
        SensorManager.getRotationMatrix(mRotationMatrix, null, mAccelerometerReading, mMagnetometerReading);

        // The matrix is remapped for the display rotation so the heading follows the screen's up
        // direction rather than the device's natural orientation.
        int rotation = mWindowManager.getDefaultDisplay().getRotation();

        // "mRotationMatrix" now has up-to-date information.
        switch (rotation) {
            case Surface.ROTATION_0:
                SensorManager.remapCoordinateSystem(mRotationMatrix,
                        SensorManager.AXIS_X,
                        SensorManager.AXIS_Y,
                        mRotationMatrix);
                break;
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(mRotationMatrix,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        mRotationMatrix);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(mRotationMatrix,
                        SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y,
                        mRotationMatrix);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(mRotationMatrix,
                        SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X,
                        mRotationMatrix);
                break;
        }

        // Reads the azimuth, pitch and roll from the remapped matrix into mOrientationAngles.
        SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
    }

    /**
     * Called on the sensor handler thread with the heading in whole degrees from 0 to 359.
     */
    private static native void UpdateOrientation(double pAngle);

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

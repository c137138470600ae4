/*
 * Turns the device's rotation-vector sensor into three float key states that are pushed to native
 * code. onCreate looks up the default rotation-vector sensor and registers this object as its
 * listener at game rate. onResume registers again and onPause unregisters, so events arrive only
 * between those calls. Each onSensorChanged turns the vector into a rotation matrix in rMat, then
 * into azimuth, pitch and roll in orientation, and writes them to the K_ROTATION keys.
 * CallExtension handles no commands.
 */
package com.allatia;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Sensors implements SimpleComponent, SensorEventListener
{
	public JNexusInterface parent;
	
    public SensorManager mSensorManager;
    public Sensor mSensor;
    /**
     * These buffers are reused for every event; getRotationMatrixFromVector fills all nine entries
     * as a 3x3 matrix.
     */
    public float[] rMat = new float[9];
    public float[] orientation = new float[3];

    public static final int K_ROTATION_X = 1640;
    public static final int K_ROTATION_Y = 1641;
    public static final int K_ROTATION_Z = 1642;
	
	@Override
	public void onCreate(JNexusInterface m_parent)
	{
		parent = m_parent;
		
	    // Get an instance of the SensorManager
	    mSensorManager = (SensorManager)parent.getSystemService(Context.SENSOR_SERVICE);
	    // getDefaultSensor returns null on devices without this sensor; then no listener is
	    // registered and the rotation keys are never updated.
	    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

	    if(mSensor !=null)
		    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public String CallExtension(Object caller, String command, String param)
	{
		return "NOTPROCESSED";
	}

	public void onStart(JNexusInterface jni) {
	}

	public void onResume(JNexusInterface jni) {
	    if(mSensor !=null)
		    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void onPause(JNexusInterface jni) {
	    // The sensor runs only while the game is in front; onResume registers again.
	    mSensorManager.unregisterListener(this);
	}

	public void onStop(JNexusInterface jni) {
	}

	public void onDestroy(JNexusInterface jni) {
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
	    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
	    {
	       SensorManager.getRotationMatrixFromVector(rMat, event.values);
	       // The angles are in radians: index 0 is azimuth, 1 is pitch and 2 is roll.
	       float azimuth = SensorManager.getOrientation(rMat, orientation)[0];
	       float pitch = SensorManager.getOrientation(rMat, orientation)[1];
	       float roll = SensorManager.getOrientation(rMat, orientation)[2];

	       // Pitch, roll and azimuth map to the X, Y and Z rotation keys
	       NativeFunctions.update_keystate_f(K_ROTATION_X, pitch);
	       NativeFunctions.update_keystate_f(K_ROTATION_Y, roll);
	       NativeFunctions.update_keystate_f(K_ROTATION_Z, azimuth);
	    }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
}

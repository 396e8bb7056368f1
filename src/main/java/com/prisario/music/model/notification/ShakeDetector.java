/*
 * Uses one lazily created instance, rebuilt whenever the application object changes. start and
 * stop are guarded by started, so repeated calls do nothing. The package-visible fields hold the
 * previous sample's axes and times, which ShakeSensorListener reads and updates between samples.
 */
package com.prisario.music.model.notification;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.prisario.music.activity.base.MyApplication;

/**
 * Listens to the accelerometer while a song plays; ShakeSensorListener turns a shake into "next"
 * when the setting "shake_change_song" is on.
 */
public final class ShakeDetector {
	private static ShakeDetector instance;
	final Context context;
	private final SensorManager sensorManager;
	private final ShakeSensorListener listener = new ShakeSensorListener(this);
	private boolean started;
	public boolean shakeEnabled;
	boolean initialized;
	long lastUpdateTime;
	long lastShakeTime;
	float lastX;
	float lastY;
	float lastZ;

	private ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The setting is read only once, when the instance is built; a later change has to be
		// written to the public field directly.
		shakeEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shake_change_song", false);
	}

	public static synchronized ShakeDetector getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new ShakeDetector(MyApplication.instance);
		}
		return instance;
	}

	/** The first sample after start only seeds the axes. */
	void initialize() {
		initialized = true;
		lastUpdateTime = System.currentTimeMillis();
	}

	public void start() {
		if (!started) {
			started = true;
			// Cleared on every start, so the first sample after a restart seeds new axes instead
			// of being compared with stale ones.
			initialized = false;
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// On a device without an accelerometer, started still becomes true but no listener is
			// registered.
			if (sensor != null) {
				sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (started) {
			started = false;
			sensorManager.unregisterListener(listener);
		}
	}
}

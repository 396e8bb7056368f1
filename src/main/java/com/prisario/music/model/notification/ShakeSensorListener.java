/*
 * Turns accelerometer changes into a next-track command. Each sensor event is compared with the
 * last accepted sample stored on the ShakeDetector owner, which also holds the timing fields, the
 * enable switch and the context. A fast enough change, outside the cool-down, sends
 * music_action_next to MusicPlayService.
 */
package com.prisario.music.model.notification;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.prisario.music.service.MusicPlayService;

final class ShakeSensorListener implements SensorEventListener {
	final ShakeDetector owner;

	ShakeSensorListener(ShakeDetector shakeDetector) {
		owner = shakeDetector;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// The first event only initialises the owner and stores the readings, so there is a
		// baseline to compare later events against.
		if (!owner.initialized) {
			owner.initialize();
		} else {
			long now = System.currentTimeMillis();
			long duration = now - owner.lastUpdateTime;
			// Events less than 70 ms after the last accepted one return before the readings are
			// stored, so the next delta is still measured from the last accepted sample.
			if (duration < 70) {
				return;
			}
			owner.lastUpdateTime = now;
			float deltaX = values[0] - owner.lastX;
			float deltaY = values[1] - owner.lastY;
			float deltaZ = values[2] - owner.lastZ;
			// The change is divided by the elapsed milliseconds and scaled by 10000. Example: a
			// change of magnitude 12 over 80 ms gives 1500, which just reaches the threshold.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / duration * 10000;
			if (speed >= 1500 && now - owner.lastShakeTime > 1000) {
				// With shaking disabled the shake time is not updated, so the 1000 ms cool-down is
				// not started.
				if (owner.shakeEnabled) {
					owner.lastShakeTime = now;
					MusicPlayService.sendAction(owner.context, "music_action_next");
				}
			}
		}
		owner.lastX = values[0];
		owner.lastY = values[1];
		owner.lastZ = values[2];
	}
}

/*
 * Wraps a single lazily created instance bound to the application context. Each method forwards to
 * the AudioManager fetched in the constructor. Each register call has a matching unregister call
 * that takes the same argument.
 */
package com.prisario.music.model.notification;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MediaButtonReceiver;

/**
 * The music stream's volume and the media-button / remote-control registrations, through the
 * system AudioManager.
 */
public final class AudioPlayerManager {
	private static AudioPlayerManager instance;
	private final Context context;
	private final AudioManager audioManager;
	private final ComponentName mediaButtonReceiver;

	private AudioPlayerManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The same ComponentName object is used for both registering and unregistering.
		mediaButtonReceiver = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
	}

	public static synchronized AudioPlayerManager getInstance() {
		// The instance is rebuilt when MyApplication.instance has changed, so it never keeps the
		// context of an earlier application object.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new AudioPlayerManager(MyApplication.instance);
		}
		return instance;
	}

	/** The music stream's volume, 0 to 1. */
	public float getCurrentVolume() {
		// The float cast keeps the fraction: a volume of 7 out of a maximum of 15 gives about
		// 0.47, whereas integer division would give 0.
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / getMaxVolume();
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		// volume is a step from 0 to getMaxVolume, not the 0 to 1 fraction. Flags of 0 change the
		// level without showing the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public void registerMediaButton() {
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
	}

	public void unregisterMediaButton() {
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	}

	public void registerRemoteControlClient(RemoteControlClient client) {
		audioManager.registerRemoteControlClient(client);
	}

	public void unregisterRemoteControlClient(RemoteControlClient client) {
		audioManager.unregisterRemoteControlClient(client);
	}
}

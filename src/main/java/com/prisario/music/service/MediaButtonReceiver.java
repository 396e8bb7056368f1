package com.prisario.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.prisario.music.activity.base.MyApplication;

/**
 * Media keys (headset, lock screen) to MusicPlayService's actions; a key acts when pressed.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String action;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_PLAY:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			// play and pause toggle only when the player is not already in that state
			if (MyApplication.instance.musicPlayer.isPlaying() == (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY)) {
				return;
			}
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			action = "music_action_play_pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			action = "music_action_next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			action = "music_action_previous";
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			action = "music_action_stop";
			break;
		default:
			return;
		}
		MusicPlayService.sendAction(context, action);
	}
}

package com.prisario.music.activity.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

/**
 * The manifest's application. instance is the app-wide context the managers use; musicPlayer is
 * the player's state, starting on all music; activities are the screens now open.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	/** True while MusicPlayService lives. */
	public static boolean serviceRunning;
	public MusicPlayer musicPlayer;
	public final ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		musicPlayer = new MusicPlayer(new MusicSet(-1, getString(R.string.all_music), 0));
	}

	/** Stops the player service, clears its notification and closes every open screen. */
	public void exit() {
		stopService(new Intent(this, MusicPlayService.class));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(MusicPlayService.NOTIFICATION_ID);
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.finish();
		}
	}
}

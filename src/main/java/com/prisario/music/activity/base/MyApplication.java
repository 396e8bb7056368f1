package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

/**
 * The manifest's application. instance is the app-wide context the managers use; musicPlayer is
 * the player's state, starting on all music; activities are the screens now open.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	public MusicPlayer musicPlayer;
	public final ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		musicPlayer = new MusicPlayer(new MusicSet(-1, getString(R.string.all_music), 0));
	}
}

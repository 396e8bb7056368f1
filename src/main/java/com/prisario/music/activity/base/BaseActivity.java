/*
 * Keeps each screen in MyApplication's activities list from onCreate until onDestroy. It passes
 * the player's three notifications on to each BaseFragment of the screen that still has a view.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;

/**
 * Every screen of the app. While it lives it is in MyApplication's list, through which the
 * player tells it, and each of its BaseFragments, what changed.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Static, so that any code can reach the one app-wide player without an activity instance.
	 */
	public static MusicPlayer getPlayer() {
		return MyApplication.instance.musicPlayer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.instance.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		// The screen is removed before the teardown, so the list never holds it past onDestroy.
		MyApplication.instance.activities.remove(this);
		super.onDestroy();
	}

	public void onMusicChanged(Music music) {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// Fragments without a view, either not yet created or already torn down, are skipped
			// so that handlers can use their views. The instanceof test also skips null entries.
			if (fragment instanceof BaseFragment && fragment.getView() != null) {
				((BaseFragment) fragment).onMusicChanged(music);
			}
		}
	}

	public void onMusicListChanged() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment && fragment.getView() != null) {
				((BaseFragment) fragment).onMusicListChanged();
			}
		}
	}

	public void updateTitle() {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment && fragment.getView() != null) {
				((BaseFragment) fragment).updateTitle();
			}
		}
	}
}

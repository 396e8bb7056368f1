package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.MusicPlayer;

/**
 * A page or part of a screen. Subclasses build their view in createView, load their data in
 * loadInBackground (BackgroundTaskRunner.loadData runs it off the main thread) and show it in
 * onDataLoaded; the player's changes reach them through the on... calls.
 */
public abstract class BaseFragment extends Fragment {
	public Activity activity;

	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerListeners();
	}

	public MusicPlayer getPlayer() {
		return MyApplication.instance.musicPlayer;
	}

	/** Called when the page that holds this fragment comes into view. */
	public void onPageShown() {
	}

	/** Called each time the fragment resumes. */
	public void registerListeners() {
	}

	public void onMusicChanged(Music music) {
	}

	/** The songs or lists changed: by default the fragment registers (and so reloads) again. */
	public void onMusicListChanged() {
		registerListeners();
	}

	public void updateTitle() {
	}

	protected Object loadInBackground() {
		return null;
	}

	protected void onDataLoaded(Object data) {
	}
}

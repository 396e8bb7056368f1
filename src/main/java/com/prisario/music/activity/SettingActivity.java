/*
 * Binds one checkbox to the shake_change_song preference, which is off by default. Each change is
 * applied both to the stored preference and to the shake detector in memory.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.notification.ShakeDetector;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * The settings the app reads: shake to change song.
 */
public final class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		CheckBox shake = (CheckBox) findViewById(R.id.setting_shake);
		shake.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("shake_change_song", false));
		shake.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// apply writes the preference in the background. Setting the detector's flag directly lets
		// the running detector follow the change at once, without reading the preference again.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("shake_change_song", isChecked).apply();
		ShakeDetector.getInstance().shakeEnabled = isChecked;
	}
}

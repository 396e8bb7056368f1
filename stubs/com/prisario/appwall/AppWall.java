/*
 * Stand-in for the app wall of the maker's ad SDK, which is not part of this build: it only says
 * so.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.widget.Toast;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class AppWall {
	public static void show(Activity activity) {
		Toast.makeText(activity, R.string.appwall_stand_in, Toast.LENGTH_SHORT).show();
	}
}

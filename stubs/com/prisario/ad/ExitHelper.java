/*
 * Stand-in for the exit dialog of the maker's ad SDK, which is not part of this build: it asks
 * with a plain dialog and, on yes, runs the given action.
 */
package com.prisario.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class ExitHelper {
	private static final ExitHelper instance = new ExitHelper();

	public static ExitHelper getInstance() {
		return instance;
	}

	public void showExitDialog(Activity activity, final Runnable onExit) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.exit_message)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onExit.run();
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}

package com.prisario.music.model.notification;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * How the player moves on: 0 repeats the song, 1 goes through the queue and starts over, 2
 * shuffles. Mode 0 plays one song, so its title shows no queue count.
 */
public final class PlayMode {
	private static final int[] ICONS = { R.drawable.mode_single, R.drawable.mode_loop, R.drawable.mode_random };
	private static final int[] NAMES = { R.string.mode_single, R.string.mode_loop, R.string.mode_random };
	private final int mode;

	public PlayMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public int getIconRes() {
		return ICONS[mode];
	}

	public int getNameRes() {
		return NAMES[mode];
	}

	/** The mode that the change-mode button turns this one into. */
	public PlayMode next() {
		return new PlayMode((mode + 1) % ICONS.length);
	}
}

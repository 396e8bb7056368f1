package com.prisario.music.view;

/**
 * Hears a ColorProgressBar: its progress (0..1, byUser when a touch moved it) and whether a
 * finger is on it.
 */
public interface VolumeChangeListener {

	void onProgressChanged(ColorProgressBar seekBar, boolean byUser, float progress);

	void onTouchStateChanged(boolean isDown);
}

package com.prisario.music.model.equalizer;

/**
 * Told when the user turns a RotatView; progress runs from 0 to 1.
 */
public interface RotateListener {
	void onProgressChanged(RotatView view, float progress);
}

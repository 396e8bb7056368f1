/*
 * Turns user drags on the volume ColorProgressBar into system volume changes through
 * AudioPlayerManager. Progress set by code, such as VolumeDialog's initial setProgress, is
 * ignored.
 */
package com.prisario.music.dialog;

import com.prisario.music.model.notification.AudioPlayerManager;
import com.prisario.music.view.ColorProgressBar;
import com.prisario.music.view.VolumeChangeListener;

final class VolumeChangeListenerAdapter implements VolumeChangeListener {
    final VolumeDialog owner;

    VolumeChangeListenerAdapter(VolumeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(ColorProgressBar seekBar, boolean byUser, float progress) {
        if (byUser) {
            AudioPlayerManager audioManager = AudioPlayerManager.getInstance();
            // Progress is a fraction of full scale and is truncated to a whole step. For example,
            // a max of 15 and progress 0.5 give 7.
            audioManager.setVolume((int) (audioManager.getMaxVolume() * progress));
        }
    }

    @Override
    public final void onTouchStateChanged(boolean isDown) {
    }
}

package com.prisario.music.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.ActivityMusicPlay;
import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.notification.AudioPlayerManager;
import com.prisario.music.view.ColorProgressBar;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * Vertical volume slider popup with a fixed size of 44dp by 256dp.
 */
public final class VolumeDialog extends BasePopupWindow {
    public VolumeDialog(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public final void show(View view) {
        super.show(view);
        View layout = LayoutInflater.from(this.activity).inflate(R.layout.dialog_volume, null);
        ColorProgressBar volumeChanger = (ColorProgressBar) layout.findViewById(R.id.progress);
        volumeChanger.setProgress(AudioPlayerManager.getInstance().getCurrentVolume());
        volumeChanger.setOnProgressChangeListener(new VolumeChangeListenerAdapter(this));
        int popupWidth = DensityUtils.dp2px(this.activity, 44.0f);
        int popupHeight = DensityUtils.dp2px(this.activity, 256.0f);
        this.popupWindow.setContentView(layout);
        this.popupWindow.setWidth(popupWidth);
        this.popupWindow.setHeight(popupHeight);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // In the player screen, portrait pins the popup 4dp from the left, with its bottom 4dp
        // below the anchor's top. Landscape places it left of the anchor, centred on it.
        if (this.activity instanceof ActivityMusicPlay) {
            if (ScreenUtils.isPortrait(this.activity)) {
                this.popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, DensityUtils.dp2px(this.activity, 4.0f), (location[1] - popupHeight) + DensityUtils.dp2px(this.activity, 4.0f));
            } else {
                // keep the popup above the bottom edge of the screen
                this.popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, (location[0] - popupWidth) + DensityUtils.dp2px(this.activity, 4.0f), Math.min((location[1] - (popupHeight / 2)) + (view.getHeight() / 2), (ScreenUtils.getScreenHeight(this.activity) - popupHeight) - DensityUtils.dp2px(this.activity, 8.0f)));
            }
        } else {
            // With TOP|RIGHT gravity, x is 8dp from the right edge and the bottom meets the
            // anchor's top.
            this.popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp2px(this.activity, 8.0f), location[1] - popupHeight);
        }
    }
}

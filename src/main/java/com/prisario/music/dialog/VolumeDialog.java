package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.ActivityMusicPlay;
import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.notification.AudioPlayerManager;
import com.prisario.music.view.ColorProgressBar;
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
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_volume, null);
        ColorProgressBar volumeChanger = (ColorProgressBar) inflate.findViewById(R.id.progress);
        volumeChanger.setProgress(AudioPlayerManager.getInstance().getCurrentVolume());
        volumeChanger.setOnProgressChangeListener(new VolumeChangeListenerAdapter(this));
        int a = com.lb.library.DensityUtils.dp2px(this.activity, 44.0f);
        int a2 = com.lb.library.DensityUtils.dp2px(this.activity, 256.0f);
        this.popupWindow.setContentView(inflate);
        this.popupWindow.setWidth(a);
        this.popupWindow.setHeight(a2);
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // In the player screen, portrait pins the popup 4dp from the left, with its bottom 4dp
        // below the anchor's top. Landscape places it left of the anchor, centred on it.
        if (this.activity instanceof ActivityMusicPlay) {
            if (ScreenUtils.isPortrait(this.activity)) {
                this.popupWindow.showAtLocation(inflate, 51, com.lb.library.DensityUtils.dp2px(this.activity, 4.0f), (iArr[1] - a2) + com.lb.library.DensityUtils.dp2px(this.activity, 4.0f));
            } else {
                // keep the popup above the bottom edge of the screen
                this.popupWindow.showAtLocation(inflate, 51, (iArr[0] - a) + com.lb.library.DensityUtils.dp2px(this.activity, 4.0f), Math.min((iArr[1] - (a2 / 2)) + (view.getHeight() / 2), (ScreenUtils.getScreenHeight(this.activity) - a2) - com.lb.library.DensityUtils.dp2px(this.activity, 8.0f)));
            }
        } else {
            // Gravity 53 is TOP|RIGHT, so x is 8dp from the right edge and the bottom meets the
            // anchor's top.
            this.popupWindow.showAtLocation(inflate, 53, com.lb.library.DensityUtils.dp2px(this.activity, 8.0f), iArr[1] - a2);
        }
    }
}

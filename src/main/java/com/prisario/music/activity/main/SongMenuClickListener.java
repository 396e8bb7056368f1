/*
 * Opens a SongMenuPopup, anchored at the clicked menu view, for the song captured when the row was
 * bound; the owning fragment's activity must be a BaseActivity.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.SongMenuPopup;
import com.prisario.music.entity.Music;

final class SongMenuClickListener implements View.OnClickListener {
    final SongAdapter adapter;
    private final Music song;

    SongMenuClickListener(SongAdapter adapter, Music music) {
        this.adapter = adapter;
        this.song = music;
    }

    @Override
    public final void onClick(View view) {
        new SongMenuPopup((BaseActivity) this.adapter.owner.activity, this.song).show(view);
    }
}

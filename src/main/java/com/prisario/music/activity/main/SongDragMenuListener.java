package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.PlaylistMenuPopup;
import com.prisario.music.entity.MusicSet;

/**
 * Opens the playlist menu for the set of the row it was bound for.
 */
final class SongDragMenuListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    private final MusicSet musicSet;

    SongDragMenuListener(PlaylistAdapter adapter, MusicSet musicSet) {
        this.adapter = adapter;
        this.musicSet = musicSet;
    }

    @Override
    public final void onClick(View view) {
        new PlaylistMenuPopup((BaseActivity) adapter.fragment.activity, musicSet).show(view);
    }
}

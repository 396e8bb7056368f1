/*
 * Starts playback at the tapped row by passing its list position straight to
 * MusicPlayService.playAt, so rows must match play-queue positions one-to-one, with no header
 * offset.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.service.MusicPlayService;

final class PlayOnItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistFragment fragment;

    PlayOnItemClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MusicPlayService.playAt(this.fragment.activity, position);
    }
}

/*
 * Each click sends the action string "opraton_action_change_mode" to MusicPlayService through the
 * fragment's activity; the listener holds no mode state of its own.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.service.MusicPlayService;

final class ChangeModeClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    ChangeModeClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MusicPlayService.sendAction(this.fragment.activity, "opraton_action_change_mode");
    }
}

/*
 * Turns a click into a back press on the playlist fragment's activity, as the system back key
 * would.
 */
package com.prisario.music.activity.main;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    BackClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}

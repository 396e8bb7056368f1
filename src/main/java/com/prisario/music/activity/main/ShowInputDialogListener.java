/*
 * Each click shows NewPlaylistDialog, built from null, null and 2, on the activity's support
 * fragment manager; the cast requires the fragment's activity to be a BaseActivity.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.NewPlaylistDialog;

final class ShowInputDialogListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    ShowInputDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NewPlaylistDialog.newInstance(null, null, 2).show(((BaseActivity) fragment.activity).getSupportFragmentManager(), null);
    }
}

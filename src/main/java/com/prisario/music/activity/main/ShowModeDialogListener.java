/*
 * Each click shows a fresh DeleteDialog built with 3 on the activity's support fragment manager;
 * the cast requires the fragment's activity to be a BaseActivity.
 */
package com.prisario.music.activity.main;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.DeleteDialog;

final class ShowModeDialogListener implements View.OnClickListener {
    final PlaylistFragment fragment;

    ShowModeDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteDialog.newInstance(3).show(((BaseActivity) fragment.activity).getSupportFragmentManager(), null);
    }
}

/*
 * Holds a song row's views as its view tag, so SongAdapter.getView looks them up only when it
 * inflates a new row.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.TextView;

import com.prisario.music.view.PlayStateView;

final class SongViewHolder {
    final SongAdapter adapter;
    TextView titleView;
    TextView extraView;
    View menuView;
    PlayStateView stateView;

    SongViewHolder(SongAdapter adapter) {
        this.adapter = adapter;
    }
}

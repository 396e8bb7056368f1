package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a playlist row's views in its tag so recycled rows skip the findViewById lookups.
 */
final class SongDragViewHolder {
    final PlaylistAdapter adapter;
    ImageView imageView;
    View menuView;
    TextView titleView;
    TextView extraView;

    SongDragViewHolder(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }
}

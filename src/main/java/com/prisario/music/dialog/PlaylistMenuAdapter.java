/*
 * Feeds a popup list whose entries are string resource ids. Each row is a TextView that shows that
 * string and carries the same id as its view id, which lets PlaylistMenuPopup.onItemClick switch
 * on the clicked view's id.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.List;

final class PlaylistMenuAdapter extends BaseAdapter {
    final PlaylistMenuPopup owner;
    private LayoutInflater inflater;
    private List<Integer> items;

    public PlaylistMenuAdapter(PlaylistMenuPopup owner, List<Integer> items, LayoutInflater inflater) {
        this.owner = owner;
        this.items = items;
        this.inflater = inflater;
    }

    private Integer getResourceId(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        // A null list shows as an empty menu instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getResourceId(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled row is relabelled and reused, and a new one is inflated only when the list
        // passes no view.
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
        }
        textView.setText(getResourceId(position).intValue());
        textView.setId(getResourceId(position).intValue());
        return textView;
    }
}

/*
 * Binds MainPlaylistFragment's playlists to drag-sortable rows. It reads the fragment's playlists,
 * inflater and countSuffix fields directly instead of keeping copies of them. Positions here are
 * list indices, so a caller whose list has a header must subtract it first, as onItemClick does.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

final class PlaylistAdapter extends BaseAdapter {
    final MainPlaylistFragment fragment;

    PlaylistAdapter(MainPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * There is no bounds or null check, so the index must be below getCount(), which is nonzero
     * only once playlists is loaded.
     */
    public final MusicSet getPlaylist(int position) {
        return fragment.playlists.get(position);
    }

    @Override
    public final int getCount() {
        return fragment.playlists != null ? fragment.playlists.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getPlaylist(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever drop reorders the list.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SongDragViewHolder songdragviewholder;
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.main_fragment_playlist_drag_item, null);
            songdragviewholder = new SongDragViewHolder(this);
            songdragviewholder.imageView = (ImageView) view.findViewById(R.id.music_item_image);
            songdragviewholder.menuView = view.findViewById(R.id.music_item_menu);
            songdragviewholder.titleView = (TextView) view.findViewById(R.id.music_item_title);
            songdragviewholder.extraView = (TextView) view.findViewById(R.id.music_item_extra);
            // Set only when the row is created, since every playlist row uses the same icon.
            songdragviewholder.imageView.setImageResource(R.drawable.main_list_simple);
            view.setTag(songdragviewholder);
        } else {
            songdragviewholder = (SongDragViewHolder) view.getTag();
        }
        MusicSet musicset = getPlaylist(position);
        songdragviewholder.titleView.setText(musicset.getName());
        // countSuffix starts with a space, so e.g. 12 shows as "12", one space, then the label.
        songdragviewholder.extraView.setText(musicset.getCount() + fragment.countSuffix);
        // A new listener is made on each bind, so a recycled row's menu acts on the playlist it
        // now shows.
        songdragviewholder.menuView.setOnClickListener(new SongDragMenuListener(this, musicset));
        return view;
    }
}

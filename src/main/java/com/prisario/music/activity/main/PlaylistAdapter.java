package com.prisario.music.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * Reads the fragment's playlists on every call, so notifyDataSetChanged must follow any change to
 * that list.
 */
final class PlaylistAdapter extends BaseAdapter {
    final MainPlaylistFragment fragment;

    PlaylistAdapter(MainPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    public final MusicSet getPlaylist(int i) {
        return (MusicSet) fragment.playlists.get(i);
    }

    @Override
    public final int getCount() {
        // Reports zero rows until onDataLoaded has set the list.
        return fragment.playlists != null ? fragment.playlists.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return getPlaylist(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids change when playlists are dragged.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SongDragViewHolder songdragviewholder;
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.main_fragment_playlist_drag_item, null);
            songdragviewholder = new SongDragViewHolder(this);
            songdragviewholder.imageView = (ImageView) view.findViewById(R.id.music_item_image);
            songdragviewholder.menuView = view.findViewById(R.id.music_item_menu);
            songdragviewholder.titleView = (TextView) view.findViewById(R.id.music_item_title);
            songdragviewholder.extraView = (TextView) view.findViewById(R.id.music_item_extra);
            // Every row gets the same icon, set once at inflation.
            songdragviewholder.imageView.setImageResource(R.drawable.main_list_simple);
            view.setTag(songdragviewholder);
        } else {
            songdragviewholder = (SongDragViewHolder) view.getTag();
        }
        MusicSet musicset = getPlaylist(i);
        songdragviewholder.titleView.setText(musicset.getName());
        // countSuffix starts with a space, so e.g. 12 shows as "12", one space, then the label.
        songdragviewholder.extraView.setText(new StringBuilder(String.valueOf(musicset.getCount())).append(fragment.countSuffix).toString());
        songdragviewholder.menuView.setOnClickListener(new SongDragMenuListener(this, musicset));
        return view;
    }
}

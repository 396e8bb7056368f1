/*
 * Shows the player's play queue as rows of title and artist, and marks the row at the queue's
 * current position with the theme colour and a playing state. The song list is taken from the
 * queue in the constructor and again in refresh. Callers must call refresh after the queue changes
 * so the count and the rows match. The colours are resolved once, in the constructor. Each row's
 * menu button opens a SongMenuPopup for its song.
 */
package com.prisario.music.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.PlayStateView;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

final class SongAdapter extends BaseAdapter {
    final PlaylistFragment owner;
    private LayoutInflater inflater;
    private ArrayList<Music> songs;
    /**
     * Resolved once here; the rows reuse these ints on every bind.
     */
    private int themeColor;
    private int textColor1;
    private int textColor2;

    public SongAdapter(PlaylistFragment fragment) {
        this.owner = fragment;
        this.inflater = fragment.activity.getLayoutInflater();
        songs = owner.getPlayer().getPlayQueue().getMusicList();
        themeColor = fragment.activity.getResources().getColor(R.color.color_theme);
        textColor1 = fragment.activity.getResources().getColor(R.color.color_text_1);
        textColor2 = fragment.activity.getResources().getColor(R.color.color_text_2);
    }

    private Music getSong(int position) {
        return songs.get(position);
    }

    public final void refresh() {
        songs = owner.getPlayer().getPlayQueue().getMusicList();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // songs must be non-null here; an empty queue gives zero rows.
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSong(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SongViewHolder songviewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.popup_list_item, null);
            songviewholder = new SongViewHolder(this);
            songviewholder.titleView = (TextView) view.findViewById(R.id.music_item_title);
            songviewholder.extraView = (TextView) view.findViewById(R.id.music_item_extra);
            songviewholder.menuView = view.findViewById(R.id.music_item_menu);
            songviewholder.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
            // init and setColor run once per created row; only the playing flag changes when the
            // row is rebound.
            songviewholder.stateView.init();
            songviewholder.stateView.setColor(themeColor);
            view.setTag(songviewholder);
        } else {
            songviewholder = (SongViewHolder) view.getTag();
        }
        Music song = getSong(position);
        songviewholder.titleView.setText(song.getTitle());
        // the song currently playing is highlighted in the theme colour
        if (position == owner.getPlayer().getPlayQueue().getCurrentPosition()) {
            songviewholder.titleView.setTextColor(themeColor);
            songviewholder.extraView.setTextColor(themeColor);
            songviewholder.stateView.setPlaying(true);
        } else {
            songviewholder.titleView.setTextColor(textColor1);
            songviewholder.extraView.setTextColor(textColor2);
            songviewholder.stateView.setPlaying(false);
        }
        songviewholder.extraView.setText(song.getArtist());
        // A new listener on each bind makes a recycled row's menu act on the song it now shows.
        songviewholder.menuView.setOnClickListener(new SongMenuClickListener(this, song));
        return view;
    }
}

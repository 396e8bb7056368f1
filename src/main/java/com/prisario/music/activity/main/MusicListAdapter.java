/*
 * Supplies rows for a music set's list by reading songs straight from the owning fragment's
 * musicList, so the fragment must replace that list and call notifyDataSetChanged to change what
 * shows. Each row is inflated once, its subviews are cached through a ViewHolder in the row's tag,
 * and the row is rebound for every position it is reused at. playingPosition decides which row
 * shows the playing state.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.PlayStateView;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

final class MusicListAdapter extends BaseAdapter {
	final MusicSetFragment fragment;

	/**
	 * -1 means no row is marked as playing, since no row position ever equals -1.
	 */
	public int playingPosition = -1;
	public OnClickListener menuClickListener = new ItemMenuClickListener(this);

	public final void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	MusicListAdapter(MusicSetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final Music getMusic(int position) {
		return fragment.musicList.get(position);
	}

	@Override
	public final int getCount() {
		// A null list, as before the first load finishes, counts as empty.
		return fragment.musicList != null ? fragment.musicList.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getMusic(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.main_fragment_music_drag_item, null);
			holder = new ViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.music_item_image);
			holder.menu = convertView.findViewById(R.id.music_item_menu);
			holder.dragHandle = convertView
					.findViewById(R.id.music_item_drag_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.music_item_title);
			holder.extra = (TextView) convertView
					.findViewById(R.id.music_item_extra);
			holder.state = (PlayStateView) convertView
					.findViewById(R.id.music_item_state);
			holder.state.reset();
			holder.menu.setOnClickListener(menuClickListener);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Music music = getMusic(position);
		// The drag handle shows only for sets with a positive id, the same rule the fragment uses
		// to enable dragging.
		holder.dragHandle.setVisibility(fragment.musicSet.getId() > 0 ? View.VISIBLE
				: View.GONE);
		holder.state.setPlaying(playingPosition == position);

		ImageLoader.loadArtwork(holder.image, music);
		holder.title.setText(music.getTitle());
		holder.extra.setText(music.getExtraInfo());
		// Tagging the menu with this row's Music lets the one shared listener know which song was
		// tapped.
		holder.menu.setTag(music);

		return convertView;
	}
}

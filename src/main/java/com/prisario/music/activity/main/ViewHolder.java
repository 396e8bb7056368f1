/*
 * Holds one list row's subviews, found once in MusicListAdapter.getView and cached in the row's
 * tag for reuse.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.view.PlayStateView;

final class ViewHolder {

	final MusicListAdapter adapter;

	ViewHolder(MusicListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView image;
	View menu;
	View dragHandle;
	TextView title;
	TextView extra;
	PlayStateView state;

}

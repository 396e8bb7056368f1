/*
 * Shared click handler for each row's menu button: it takes the Music that
 * MusicListAdapter.getView stored in the view's tag and shows an item popup for that song and the
 * fragment's set.
 */
package com.prisario.music.activity.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.MusicItemPopup;
import com.prisario.music.entity.Music;

final class ItemMenuClickListener implements OnClickListener {

	final MusicListAdapter adapter;

	ItemMenuClickListener(MusicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			new MusicItemPopup((BaseActivity) adapter.fragment.activity, (Music) v
					.getTag(), adapter.fragment.musicSet).show(v);
		}

	}

}

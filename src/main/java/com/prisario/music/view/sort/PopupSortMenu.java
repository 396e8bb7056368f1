package com.prisario.music.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * The sort orders 0 title, 1 artist, 2 album, 3 date added, one row each, the current one in the
 * theme colour. A tap stores the chosen order and tells the listener.
 */
public class PopupSortMenu extends LinearLayout implements View.OnClickListener {
	private static final int[] NAMES = {R.string.sort_by_title, R.string.sort_by_artist, R.string.sort_by_album,
			R.string.sort_by_date};
	private OnSortChangedListener listener;

	public PopupSortMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; i < NAMES.length; i++) {
			TextView row = new TextView(context);
			row.setText(NAMES[i]);
			row.setTag(i);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(DensityUtils.dp2px(context, 16), 0, 0, 0);
			row.setOnClickListener(this);
			addView(row, LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 44));
		}
	}

	public void setSortMode(int mode) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == mode ? R.color.color_theme : R.color.color_text_1));
		}
		// measured now, so the dialog can take its height before the first layout
		measure(0, 0);
	}

	public void setOnSortChangedListener(OnSortChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int mode = (Integer) v.getTag();
		PlaylistManager.getInstance().setSortMode(mode);
		setSortMode(mode);
		if (listener != null) {
			listener.onSortChanged();
		}
	}
}

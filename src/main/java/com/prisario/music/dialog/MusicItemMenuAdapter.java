/*
 * A list adapter for MusicItemPopup whose items are string resource ids. Each row is a TextView
 * showing that string. The row's view id is set to the same resource id, so the popup's click
 * handler can switch on v.getId() instead of on the position.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.List;

final class MusicItemMenuAdapter extends BaseAdapter {

	private List<Integer> items;
	private LayoutInflater inflater;

	public MusicItemMenuAdapter(MusicItemPopup popup, List<Integer> items, LayoutInflater inflater) {
		this.items = items;
		this.inflater = inflater;
	}

	private Integer getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView = (TextView) view;
		// Android passes a recycled row in view when it has one. A new row is only inflated when
		// it does not.
		if (view == null) {
			textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
		}
		textView.setText(getItemAt(position));
		// the string resource id doubles as the view id for the click handler
		textView.setId(getItemAt(position));
		return textView;
	}

}

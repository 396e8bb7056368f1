/*
 * A dialog that holds a PopupSortMenu, set up with the sort mode passed as the "sortMode"
 * argument. Once the user changes the sort, SortMenuListener refreshes the player service and
 * closes the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.sort.PopupSortMenu;
import com.lb.library.DensityUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * 修改排序的对话框
 */
public final class SortDialog extends BaseDialogFragment {

	private PopupSortMenu sortMenu;

	public static SortDialog newInstance(int mode) {
		SortDialog dialog = new SortDialog();
		Bundle args = new Bundle();
		args.putInt("sortMode", mode);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected int getDialogHeight() {
		// The height is the menu's measured height plus 57dp for the rest of the dialog. It reads
		// sortMenu, so it only works after onCreateView.
		return sortMenu.getMeasuredHeight() + DensityUtils.dp2px(activity, 57);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dialog_music_sort, null);
		sortMenu = (PopupSortMenu) layout.findViewById(R.id.popup_sort_menu);

		// -1 means no mode was given, either because there were no arguments or because the key
		// was missing.
		int sortMode = -1;
		if (getArguments() != null) {
			sortMode = getArguments().getInt("sortMode", -1);
		}
		// Without a valid mode the dialog closes right away. The layout is still returned because
		// onCreateView must return a view.
		if (sortMode == -1) {
			dismiss();
		} else {
			sortMenu.setSortMode(sortMode);
			sortMenu.setOnSortChangedListener(new SortMenuListener(this));
		}
		return layout;
	}

}

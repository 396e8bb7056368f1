package com.prisario.music.view.sort;

/**
 * Told when PopupSortMenu has stored a new sort order.
 */
public interface OnSortChangedListener {

	void onSortChanged();
}

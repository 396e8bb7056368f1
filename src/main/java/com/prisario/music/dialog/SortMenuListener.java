/*
 * Handles a sort change from the dialog's menu: it refreshes the player service, then closes the
 * SortDialog that owns it.
 */
package com.prisario.music.dialog;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.sort.OnSortChangedListener;

final class SortMenuListener implements OnSortChangedListener {

	private SortDialog dialog;

	SortMenuListener(SortDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSortChanged() {
		MusicPlayService.update(dialog.activity);
		dialog.dismiss();
	}

}

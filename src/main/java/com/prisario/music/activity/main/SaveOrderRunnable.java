/*
 * Stores the owning fragment's song order under its set id, reading musicList when it runs rather
 * than when it is created.
 */
package com.prisario.music.activity.main;

import com.prisario.music.model.playlist.PlaylistManager;

final class SaveOrderRunnable implements Runnable {

	final MusicSetFragment owner;

	SaveOrderRunnable(MusicSetFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PlaylistManager.getInstance().saveMusicOrder(owner.musicList, owner.musicSet.getId());
	}

}

/*
 * Posted by MusicSetFragment with a delay; running it reloads that fragment's songs through
 * BackgroundTaskRunner.
 */
package com.prisario.music.activity.main;

import com.prisario.music.widget.BackgroundTaskRunner;

final class RefreshRunnable implements Runnable {

	final MusicSetFragment owner;

	RefreshRunnable(MusicSetFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BackgroundTaskRunner.loadData(owner);
	}

}

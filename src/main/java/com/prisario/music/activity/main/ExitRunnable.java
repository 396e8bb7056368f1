/*
 * Callback given to the sliding menu's exit dialog; running it asks the application instance to
 * exit.
 */
package com.prisario.music.activity.main;

import com.prisario.music.activity.base.MyApplication;

final class ExitRunnable implements Runnable {

	final SlidingMenuFragment owner;

	ExitRunnable(SlidingMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MyApplication.instance.exit();
	}

}

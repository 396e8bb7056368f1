/*
 * Drives the sleep countdown text in the sliding menu: each message recomputes the time left and
 * reschedules itself one second later until the end time passes.
 */
package com.prisario.music.activity.main;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.SleepTimer;
import com.lb.library.TimeUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

final class SleepTimerHandler extends Handler {

	final SlidingMenuFragment owner;

	SleepTimerHandler(SlidingMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		long time = SleepTimer.getInstance().getSleepEndTime() - System.currentTimeMillis();
		if (time > 0) {
			owner.sleepTimeText.setText(TimeUtils.formatDuration(time));
			sendEmptyMessageDelayed(0, 1000);
		} else
			owner.sleepTimeText.setText(R.string.close);
	}

};

package com.prisario.music.util;

/**
 * The sleep timer the side menu sets: when it ends (0 when off) and the minutes last chosen.
 * MusicPlayService stops playback at the end time.
 */
public final class SleepTimer {
	private static final SleepTimer instance = new SleepTimer();
	private long sleepEndTime;
	private int sleepMinutes;

	public static SleepTimer getInstance() {
		return instance;
	}

	public long getSleepEndTime() {
		return sleepEndTime;
	}

	public void setSleepEndTime(long sleepEndTime) {
		this.sleepEndTime = sleepEndTime;
	}

	public int getSleepMinutes() {
		return sleepMinutes;
	}

	public void setSleepMinutes(int sleepMinutes) {
		this.sleepMinutes = sleepMinutes;
	}
}

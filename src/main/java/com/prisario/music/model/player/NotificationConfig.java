package com.prisario.music.model.player;

import com.prisario.music.entity.Music;

/**
 * What the notification and the widget show: the current song and whether it plays.
 */
public final class NotificationConfig {
	private final Music music;
	private final boolean playing;

	public NotificationConfig(Music music, boolean playing) {
		this.music = music;
		this.playing = playing;
	}

	public Music getMusic() {
		return music;
	}

	public boolean isPlaying() {
		return playing;
	}
}

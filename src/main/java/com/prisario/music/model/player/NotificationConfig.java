package com.prisario.music.model.player;

import com.prisario.music.entity.Music;

/**
 * A snapshot of the player's state (MusicPlayer.getState): the current song.
 */
public final class NotificationConfig {
	private final Music music;

	public NotificationConfig(Music music) {
		this.music = music;
	}

	public Music getMusic() {
		return music;
	}
}

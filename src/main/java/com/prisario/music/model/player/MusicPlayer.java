package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.notification.PlayMode;

/**
 * The player's state, one object for the whole app: the set that is playing, its queue, the play
 * mode and whether a song plays. MusicPlayService changes it; the screens read it.
 */
public final class MusicPlayer {
	private final PlayQueue playQueue = new PlayQueue();
	private PlayMode playMode = new PlayMode(1);
	private MusicSet currentSet;
	private boolean playing;
	private int audioSessionId;

	public MusicPlayer(MusicSet currentSet) {
		this.currentSet = currentSet;
	}

	public PlayQueue getPlayQueue() {
		return playQueue;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(PlayMode playMode) {
		this.playMode = playMode;
	}

	public MusicSet getCurrentSet() {
		return currentSet;
	}

	public void setCurrentSet(MusicSet currentSet) {
		this.currentSet = currentSet;
	}

	public Music getCurrentMusic() {
		return playQueue.getCurrentMusic();
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public NotificationConfig getState() {
		return new NotificationConfig(getCurrentMusic());
	}

	/** The MediaPlayer's audio session, for the equalizer. */
	public int getAudioSessionId() {
		return audioSessionId;
	}

	public void setAudioSessionId(int audioSessionId) {
		this.audioSessionId = audioSessionId;
	}
}

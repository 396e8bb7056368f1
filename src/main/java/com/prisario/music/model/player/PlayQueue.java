package com.prisario.music.model.player;

import com.prisario.music.entity.Music;

import java.util.ArrayList;

/**
 * The songs the player goes through, and the position of the one it is on (-1 when empty).
 */
public final class PlayQueue {
	private ArrayList<Music> musicList = new ArrayList<Music>();
	private int currentPosition = -1;

	public ArrayList<Music> getMusicList() {
		return musicList;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void setMusicList(ArrayList<Music> musicList, int currentPosition) {
		this.musicList = musicList;
		this.currentPosition = currentPosition;
	}

	public Music getCurrentMusic() {
		return currentPosition >= 0 && currentPosition < musicList.size() ? musicList.get(currentPosition) : null;
	}
}

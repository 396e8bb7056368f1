package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A list of songs: 1 favourites, above 1 a user playlist, -1 all music, -2 recently played, -3
 * recently added, -4 an artist (the name), -5 an album (the name), -6 a folder (the name is its
 * path). Sets of one id differ by name, so equality takes both.
 */
public final class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int count;
	private int sortIndex;

	public MusicSet(int id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet other = (MusicSet) o;
		return other.id == id && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return 31 * id + (name == null ? 0 : name.hashCode());
	}
}

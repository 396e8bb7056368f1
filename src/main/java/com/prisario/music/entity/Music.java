package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One song found on the device. Two songs are equal when their ids are, so lists find a song by
 * id whatever its tags say.
 */
public final class Music implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String artist;
	private String album;
	private String path;
	private long duration;
	private long size;

	public Music(int id, String title, String artist, String album, String path, long duration, long size) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.path = path;
		this.duration = duration;
		this.size = size;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getPath() {
		return path;
	}

	/** Length in milliseconds. */
	public long getDuration() {
		return duration;
	}

	/** File size in bytes. */
	public long getSize() {
		return size;
	}

	/** The second line of a song row: artist and album. */
	public String getExtraInfo() {
		return artist + " - " + album;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}

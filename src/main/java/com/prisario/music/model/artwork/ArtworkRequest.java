package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What ArtworkEditDialog sets a picture for: type 0 a song (id is the song's id), type 1 a set,
 * whose picture is its album's when albumName is filled, else its artist's.
 */
public final class ArtworkRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public int id;
	public String name;
	public String albumName;
	public String artistName;

	public ArtworkRequest(int type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
}

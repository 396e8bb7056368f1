package com.prisario.music.model.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The songs the scan found, the playlists (1 is favourites) with their songs, recently played and
 * recently added, kept in one SQLite database. Set ids as in MusicSet.
 */
public final class PlaylistManager extends SQLiteOpenHelper {
	private static final String MUSIC_COLUMNS = "m._id, m.title, m.artist, m.album, m.path, m.duration, m.size";
	/** Sort modes 0 title, 1 artist, 2 album, 3 date added (newest first). */
	private static final String[] SORT_ORDERS = {"m.title COLLATE NOCASE", "m.artist COLLATE NOCASE",
			"m.album COLLATE NOCASE", "m.add_time DESC"};
	/** The columns that group songs into the sets -4 artist, -5 album, -6 folder. */
	private static final String[] GROUP_COLUMNS = {"artist", "album", "folder"};

	private static PlaylistManager instance;
	private final Context context;
	private final SharedPreferences preferences;

	private PlaylistManager(Context context) {
		super(context, "music.db", null, 1);
		this.context = context;
		preferences = context.getSharedPreferences("music_data", Context.MODE_PRIVATE);
	}

	/** One manager for the running application. */
	public static synchronized PlaylistManager getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new PlaylistManager(MyApplication.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT,"
				+ " path TEXT UNIQUE, folder TEXT, duration INTEGER, size INTEGER, add_time INTEGER)");
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort_index INTEGER)");
		db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort_index INTEGER,"
				+ " PRIMARY KEY (playlist_id, music_id))");
		db.execSQL("CREATE TABLE recent_play (music_id INTEGER PRIMARY KEY, play_time INTEGER)");
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		values.put("name", context.getString(R.string.my_favorite));
		values.put("sort_index", 0);
		db.insert("playlist", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The playlists in their saved order, each with its song count; favourites first if asked. */
	public ArrayList<MusicSet> getPlaylists(boolean withFavourites) {
		ArrayList<MusicSet> list = new ArrayList<MusicSet>();
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, sort_index,"
				+ " (SELECT COUNT(*) FROM playlist_music WHERE playlist_id = playlist._id) FROM playlist"
				+ (withFavourites ? "" : " WHERE _id <> 1") + " ORDER BY sort_index, _id", null);
		while (c.moveToNext()) {
			MusicSet set = new MusicSet(c.getInt(0), c.getString(1), c.getInt(3));
			set.setSortIndex(c.getInt(2));
			list.add(set);
		}
		c.close();
		return list;
	}

	/** The artists (-4), albums (-5) or folders (-6), each a MusicSet named by it with its song count. */
	public List<MusicSet> getMusicSets(int setId) {
		String column = GROUP_COLUMNS[-setId - 4];
		List<MusicSet> list = new ArrayList<MusicSet>();
		Cursor c = getReadableDatabase().rawQuery("SELECT " + column + ", COUNT(*) FROM music GROUP BY " + column
				+ " ORDER BY " + column + " COLLATE NOCASE", null);
		while (c.moveToNext()) {
			list.add(new MusicSet(setId, c.getString(0), c.getInt(1)));
		}
		c.close();
		return list;
	}

	/** The number of songs in the set -1, -2, -3, 1 or a playlist. */
	public int getMusicCount(int setId) {
		String sql;
		String[] args = null;
		if (setId == -1 || setId == -3) {
			sql = "SELECT COUNT(*) FROM music";
		} else if (setId == -2) {
			sql = "SELECT COUNT(*) FROM recent_play JOIN music ON music._id = music_id";
		} else {
			sql = "SELECT COUNT(*) FROM playlist_music JOIN music ON music._id = music_id WHERE playlist_id = ?";
			args = new String[]{String.valueOf(setId)};
		}
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	/** The set's songs: playlists in their saved order, the others as their ids need (see MusicSet). */
	public List<Music> getMusicList(MusicSet set) {
		int id = set.getId();
		String sort = SORT_ORDERS[getSortMode()] + ", m._id";
		String sql = "SELECT " + MUSIC_COLUMNS + " FROM music m";
		String[] args = null;
		if (id > 0) {
			sql += " JOIN playlist_music p ON m._id = p.music_id WHERE p.playlist_id = ? ORDER BY p.sort_index";
			args = new String[]{String.valueOf(id)};
		} else if (id == -1) {
			sql += " ORDER BY " + sort;
		} else if (id == -2) {
			sql += " JOIN recent_play r ON m._id = r.music_id ORDER BY r.play_time DESC";
		} else if (id == -3) {
			sql += " ORDER BY m.add_time DESC, m._id DESC";
		} else if (id >= -6 && id <= -4) {
			sql += " WHERE m." + GROUP_COLUMNS[-id - 4] + " = ? ORDER BY " + sort;
			args = new String[]{set.getName()};
		} else {
			return new ArrayList<Music>();
		}
		return queryMusic(sql, args);
	}

	private List<Music> queryMusic(String sql, String[] args) {
		List<Music> list = new ArrayList<Music>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(new Music(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getLong(5), c.getLong(6)));
		}
		c.close();
		return list;
	}

	/** Stores each playlist's sortIndex. */
	public void savePlaylistOrder(List<MusicSet> playlists) {
		if (playlists == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (MusicSet set : playlists) {
				ContentValues values = new ContentValues();
				values.put("sort_index", set.getSortIndex());
				db.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores the songs' order in playlist setId; other sets keep their own order. */
	public void saveMusicOrder(List<Music> musics, int setId) {
		if (musics == null || setId <= 0) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < musics.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("sort_index", i);
				db.update("playlist_music", values, "playlist_id = ? AND music_id = ?",
						new String[]{String.valueOf(setId), String.valueOf(musics.get(i).getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Appends the song to the playlist; false if it was there already. */
	public boolean addMusicToPlaylist(int musicId, int playlistId) {
		List<Music> musics = new ArrayList<Music>();
		musics.add(new Music(musicId, null, null, null, null, 0, 0));
		return addMusics(musics, playlistId);
	}

	/** Appends the set's songs to the playlist; false if none was new. */
	public boolean addMusicSetToPlaylist(MusicSet set, MusicSet playlist) {
		return addMusics(getMusicList(set), playlist.getId());
	}

	/** Appends the songs to the playlist; false if none was new. */
	public boolean addMusicsToPlaylist(List<Music> musics, MusicSet playlist) {
		return addMusics(musics, playlist.getId());
	}

	private boolean addMusics(List<Music> musics, int playlistId) {
		boolean added = false;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor c = db.rawQuery("SELECT MAX(sort_index) FROM playlist_music WHERE playlist_id = ?",
					new String[]{String.valueOf(playlistId)});
			c.moveToFirst();
			int index = c.isNull(0) ? 0 : c.getInt(0) + 1;
			c.close();
			for (Music music : musics) {
				ContentValues values = new ContentValues();
				values.put("playlist_id", playlistId);
				values.put("music_id", music.getId());
				values.put("sort_index", index);
				if (db.insertWithOnConflict("playlist_music", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
					added = true;
					index++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public void removeMusicFromPlaylist(int musicId, int playlistId) {
		getWritableDatabase().delete("playlist_music", "music_id = ? AND playlist_id = ?",
				new String[]{String.valueOf(musicId), String.valueOf(playlistId)});
	}

	/**
	 * Removes the song from recently played, or all of them when musicId is 0. The callers pass
	 * 0L and -1 for the other two, which select nothing further.
	 */
	public void removeMusic(int musicId, long time, int setId) {
		if (musicId == 0) {
			getWritableDatabase().delete("recent_play", null, null);
		} else {
			getWritableDatabase().delete("recent_play", "music_id = ?", new String[]{String.valueOf(musicId)});
		}
	}

	/** Marks the song as played now, at the head of recently played. */
	public void addRecentPlay(int musicId) {
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("play_time", System.currentTimeMillis());
		getWritableDatabase().replace("recent_play", null, values);
	}

	/** Removes every song from the playlist. */
	public void clearPlaylist(MusicSet set) {
		getWritableDatabase().delete("playlist_music", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
	}

	/** A new empty playlist, placed after the others. */
	public MusicSet createPlaylist(String name) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT MAX(sort_index) FROM playlist", null);
		c.moveToFirst();
		int index = c.getInt(0) + 1;
		c.close();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sort_index", index);
		MusicSet set = new MusicSet((int) db.insert("playlist", null, values), name, 0);
		set.setSortIndex(index);
		return set;
	}

	public void deletePlaylist(MusicSet set) {
		String[] args = {String.valueOf(set.getId())};
		SQLiteDatabase db = getWritableDatabase();
		db.delete("playlist_music", "playlist_id = ?", args);
		db.delete("playlist", "_id = ?", args);
	}

	public void renamePlaylist(MusicSet set, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		getWritableDatabase().update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
	}

	/** Whether a playlist (favourites included) has this name. */
	public boolean isNameExists(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM playlist WHERE name = ?", new String[]{name});
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/** Stores the song's title, artist and album. */
	public void updateMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("title", music.getTitle());
		values.put("artist", music.getArtist());
		values.put("album", music.getAlbum());
		getWritableDatabase().update("music", values, "_id = ?", new String[]{String.valueOf(music.getId())});
	}

	/** Removes the song and its places in the playlists and recently played (not its file). */
	public void deleteMusic(Music music) {
		String[] args = {String.valueOf(music.getId())};
		SQLiteDatabase db = getWritableDatabase();
		db.delete("playlist_music", "music_id = ?", args);
		db.delete("recent_play", "music_id = ?", args);
		db.delete("music", "_id = ?", args);
	}

	/**
	 * Stores the songs a scan found (their ids are ignored), stamped with the time they were added;
	 * a song whose path is already stored stays as it is. Stored songs whose file is gone are
	 * removed.
	 */
	public void addScannedMusic(List<Music> musics) {
		long now = System.currentTimeMillis();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Music music : musics) {
				ContentValues values = new ContentValues();
				values.put("title", music.getTitle());
				values.put("artist", music.getArtist());
				values.put("album", music.getAlbum());
				values.put("path", music.getPath());
				values.put("folder", new File(music.getPath()).getParent());
				values.put("duration", music.getDuration());
				values.put("size", music.getSize());
				values.put("add_time", now);
				db.insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			for (Music music : queryMusic("SELECT " + MUSIC_COLUMNS + " FROM music m", null)) {
				if (!new File(music.getPath()).exists()) {
					deleteMusic(music);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The order of the sets that are not user-ordered: 0 title, 1 artist, 2 album, 3 date added. */
	public int getSortMode() {
		return preferences.getInt("sort_mode", 0);
	}

	public void setSortMode(int mode) {
		preferences.edit().putInt("sort_mode", mode).apply();
	}
}

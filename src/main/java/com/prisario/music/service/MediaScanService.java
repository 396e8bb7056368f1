package com.prisario.music.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.lb.library.FileUtils;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the storage volumes for audio files, reads their tags and stores them through
 * PlaylistManager. The scan screen polls getScanPath, getFoundCount and isFinished.
 */
public final class MediaScanService extends IntentService {
	private static final Set<String> EXTENSIONS = new HashSet<String>(Arrays.asList(".mp3", ".wma", ".wav", ".ogg", ".m4a",
			".aac", ".flac", ".amr", ".mid"));

	private static volatile boolean finished;
	private static volatile String scanPath;
	private static volatile int foundCount;

	public MediaScanService() {
		super("MediaScanService");
	}

	/** Clears the last scan's progress and result. */
	public static void resetScanState() {
		finished = false;
		scanPath = null;
		foundCount = 0;
	}

	/** The file or folder being scanned. */
	public static String getScanPath() {
		return scanPath;
	}

	/** The audio files found so far by the running or last scan. */
	public static int getFoundCount() {
		return foundCount;
	}

	/** Whether the last scan has stored its songs. */
	public static boolean isFinished() {
		return finished;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		resetScanState();
		List<Music> musics = new ArrayList<Music>();
		for (String path : FileUtils.getAvailableStoragePaths(this)) {
			scan(new File(path), musics);
		}
		PlaylistManager.getInstance().addScannedMusic(musics);
		finished = true;
	}

	private void scan(File file, List<Music> musics) {
		scanPath = file.getAbsolutePath();
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					scan(child, musics);
				}
			}
		} else if (EXTENSIONS.contains(FileUtils.getExtension(file.getName()).toLowerCase())) {
			musics.add(readMusic(file));
			foundCount = musics.size();
		}
	}

	private Music readMusic(File file) {
		String title = null;
		String artist = null;
		String album = null;
		String duration = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (RuntimeException e) {
			// an unreadable file keeps its name and the defaults
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		String name = file.getName();
		if (title == null || title.isEmpty()) {
			title = name.substring(0, name.lastIndexOf('.'));
		}
		return new Music(0, title, artist == null || artist.isEmpty() ? getString(R.string.unknown_artist) : artist,
				album == null || album.isEmpty() ? getString(R.string.unknown_album) : album, file.getAbsolutePath(),
				duration == null ? 0 : Long.parseLong(duration), file.length());
	}
}

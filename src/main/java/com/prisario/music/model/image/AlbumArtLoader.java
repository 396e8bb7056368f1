package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A song's picture: the one chosen for the song, else for its album, else for its artist (kept
 * under the app's files by ArtworkEditDialog), else the one embedded in the file.
 */
public final class AlbumArtLoader {

	/** The file a chosen picture is kept in; kind is "music", "album" or "artist". */
	public static File getArtworkFile(String kind, String key) {
		try {
			key = URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return new File(new File(MyApplication.instance.getFilesDir(), "artwork"), kind + "_" + key);
	}

	public static Bitmap getArtwork(Music music) {
		File[] files = { getArtworkFile("music", String.valueOf(music.getId())),
				getArtworkFile("album", String.valueOf(music.getAlbum())),
				getArtworkFile("artist", String.valueOf(music.getArtist())) };
		for (File file : files) {
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null)
					return bitmap;
			}
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(music.getPath());
			byte[] picture = retriever.getEmbeddedPicture();
			return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/** The song's picture scaled to width x height, else the drawable defaultResId scaled. */
	public static Bitmap getScaledArtwork(Music music, int width, int height, int defaultResId) {
		Bitmap bitmap = getArtwork(music);
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(MyApplication.instance.getResources(), defaultResId);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

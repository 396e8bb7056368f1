package com.prisario.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;

import java.io.File;

/**
 * The intents that reach MusicPlayService, and setting a song as the ringtone.
 */
public final class MusicIntents {

	public static Intent buildActionIntent(Context context, String action) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		return intent;
	}

	/** Makes the song with this id the default ringtone; false when it is not found or that fails. */
	public static boolean setRingtone(Context context, int musicId) {
		for (Music music : PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0))) {
			if (music.getId() == musicId) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, music.getPath());
				values.put(MediaStore.MediaColumns.TITLE, music.getTitle());
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				Uri uri = null;
				try {
					uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(music.getPath()), values);
				} catch (RuntimeException e) {
					// a media store that takes no path: the file's own Uri serves
				}
				if (uri == null) {
					uri = Uri.fromFile(new File(music.getPath()));
				}
				try {
					RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
					return true;
				} catch (RuntimeException e) {
					return false;
				}
			}
		}
		return false;
	}
}

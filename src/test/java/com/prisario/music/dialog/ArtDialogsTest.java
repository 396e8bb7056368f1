package com.prisario.music.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtDialogsTest {
	private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	private List songs(String... names) throws Exception {
		Music[] musics = new Music[names.length];
		for (int i = 0; i < names.length; i++) {
			File file = new File(activity.getFilesDir(), names[i] + ".mp3");
			file.createNewFile();
			musics[i] = new Music(0, names[i], "artist", "album", file.getPath(), 1000, 10);
		}
		PlaylistManager.getInstance().addScannedMusic(Arrays.asList(musics));
		return PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0));
	}

	private DialogFragment show(DialogFragment dialog) {
		dialog.show(activity.getSupportFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private void click(DialogFragment dialog, int id) {
		dialog.getDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chosenPictureIsShownUntilDefault() throws Exception {
		Music music = (Music) songs("a").get(0);
		assertNull(AlbumArtLoader.getArtwork(music));
		Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		ArtworkRequest request = new ArtworkRequest(1, -5, "album");
		request.albumName = "album";
		click(show(ArtworkEditDialog.newInstance(request)), R.id.artwork_edit_choose);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(7, AlbumArtLoader.getArtwork(music).getWidth());
		assertEquals(4, AlbumArtLoader.getScaledArtwork(music, 4, 4, 0).getWidth());

		click(show(ArtworkEditDialog.newInstance(request)), R.id.artwork_edit_default);
		assertNull(AlbumArtLoader.getArtwork(music));
	}

	@Test
	public void editSavesNewTags() throws Exception {
		Bundle args = new Bundle();
		args.putSerializable("music", (Music) songs("a").get(0));
		MusicEditDialog dialog = new MusicEditDialog();
		dialog.setArguments(args);
		show(dialog);
		((EditText) dialog.getDialog().findViewById(R.id.music_edit_title)).setText("new title");
		((EditText) dialog.getDialog().findViewById(R.id.music_edit_album)).setText("new album");
		click(dialog, R.id.dialog_button_ok);
		Music saved = (Music) songs().get(0);
		assertEquals("new title", saved.getTitle());
		assertEquals("artist", saved.getArtist());
		assertEquals("new album", saved.getAlbum());
	}
}

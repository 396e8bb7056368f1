/*
 * Checks that the app's dialogs change the shared song store, the album artwork and the play
 * service when their buttons are pressed inside a Robolectric activity. songs() makes empty files,
 * adds them as scanned music and reads the set -1 list back. show() and click() idle the main
 * looper after acting, so work that was posted has finished before the asserts run. Robolectric
 * only records started services, so the delete test builds MusicPlayService itself and run() hands
 * it each recorded intent.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtDialogsTest {
	/**
	 * The full lifecycle setup gives the activity a live fragment manager, which the dialogs need
	 * before they can be shown.
	 */
	private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	/**
	 * Each name becomes an empty name.mp3 under the activity's files directory, so each song has a
	 * real path that the delete checks can test. Called with no names, it adds an empty list and
	 * only re-reads the stored songs.
	 */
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

	/**
	 * show() only commits a fragment transaction, and idling the looper runs it, so getDialog() is
	 * non-null when the caller uses it.
	 */
	private DialogFragment show(DialogFragment dialog) {
		dialog.show(activity.getSupportFragmentManager(), null);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * The looper is idled again so that whatever the click posts, such as a new dialog or an
	 * intent, has happened before the caller asserts.
	 */
	private void click(DialogFragment dialog, int id) {
		dialog.getDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenPictureIsShownUntilDefault() throws Exception {
		Music music = (Music) songs("a").get(0);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7x5 PNG is encoded, so a width of 7 later shows that the stored art came from this
		// picked image.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://images/1");
		// Once registered, the content resolver returns these PNG bytes when the dialog opens the
		// uri.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		ArtworkRequest request = new ArtworkRequest(1, -5, "album");
		request.albumName = "album";
		// The request names "album", the album that songs() gives every song, so artwork stored
		// for it is what getArtwork returns for music.
		click(show(ArtworkEditDialog.newInstance(request)), R.id.artwork_edit_choose);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Feeding back RESULT_OK with the uri acts like the user picking the image, and that
		// completes the dialog's save.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(7, AlbumArtLoader.getArtwork(music).getWidth());

		// A second dialog for the same request uses the default button, which removes the stored
		// art, so the lookup returns null.
		click(show(ArtworkEditDialog.newInstance(request)), R.id.artwork_edit_default);
		assertNull(AlbumArtLoader.getArtwork(music));
	}

	@Test
	public void editFromDetailSavesNewTags() throws Exception {
		show(MusicDetailDialog.newInstance((Music) songs("a").get(0)));
		// Fragment 0 is taken to be the detail dialog, the only fragment shown, and its OK button
		// opens the tag editor in its place.
		click((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0), R.id.dialog_button_ok);
		DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
		((EditText) edit.getDialog().findViewById(R.id.music_edit_title)).setText("T");
		((EditText) edit.getDialog().findViewById(R.id.music_edit_album)).setText("B");
		click(edit, R.id.dialog_button_ok);
		// The song is re-read from the store, so the asserts check what was saved and not an
		// object that was edited in memory.
		Music saved = (Music) songs().get(0);
		assertEquals("T", saved.getTitle());
		assertEquals("B", saved.getAlbum());
	}

	/**
	 * This drains every recorded startService intent in order and hands each to onStartCommand,
	 * stopping once getNextStartedService returns null.
	 */
	private void run(MusicPlayService service) {
		for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; )
			service.onStartCommand(i, 0, 0);
	}

	private List queue() {
		return BaseActivity.getPlayer().getPlayQueue().getMusicList();
	}

	@Test
	public void deleteAsksThenActs() throws Exception {
		List musics = songs("a", "b", "c");
		Music a = (Music) musics.get(0);
		MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
		// Once delivered, this queues the whole library, a, b and c, so the later queue checks
		// have something to remove.
		MusicPlayService.enqueueMusicSet(activity, new MusicSet(-1, "", 0));
		run(service);

		// Cancel must leave the file in place. The confirmed delete that follows removes the file
		// and the store entry, and, after run() delivers the service intent, also the queue entry,
		// leaving b and c in both.
		click(show(DeleteDialog.newInstance(a)), R.id.dialog_button_cancel);
		assertTrue(new File(a.getPath()).exists());
		click(show(DeleteDialog.newInstance(a)), R.id.dialog_button_ok);
		run(service);
		assertFalse(new File(a.getPath()).exists());
		assertEquals(musics.subList(1, 3), songs());
		assertEquals(musics.subList(1, 3), queue());

		// The int form of the dialog, once confirmed and delivered, empties the play queue.
		click(show(DeleteDialog.newInstance(3)), R.id.dialog_button_ok);
		run(service);
		assertTrue(queue().isEmpty());

		// Deleting the album set takes the remaining songs with it, both files and store entries,
		// with no service delivery needed.
		click(show(DeleteDialog.newInstance(new MusicSet(-5, "album", 2))), R.id.dialog_button_ok);
		assertFalse(new File(((Music) musics.get(2)).getPath()).exists());
		assertTrue(songs().isEmpty());
	}
}

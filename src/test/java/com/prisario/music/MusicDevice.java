package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.BackgroundTaskRunner;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The device's part for the tests and the starter (a storage volume, audio files with tags and
 * media info, running the services the app starts, drawing frames), and a user's taps.
 */
public final class MusicDevice {
	private static ServiceController<MusicPlayService> player;
	private static ActivityMain screen;

	/** A mounted volume of about 400 MB at dir. */
	public static void addVolume(File dir) {
		dir.mkdirs();
		StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
		shadowOf(sm).addStorageVolume(new StorageVolume("vol", dir, dir, "Card", true, false, true, false, false, 0L,
				UserHandle.SYSTEM, null, "uuid", "mounted"));
		ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
	}

	/** The player can open the file: a song of three minutes. */
	public static void addMediaInfo(File file) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	private static void addSong(File dir, String name, String title, String artist, String album) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
		addMediaInfo(file);
	}

	/** Ann's One and Two in A/, Bob's Three and Four in B/, found by the app's scan; the main screen started. */
	public static ActivityMain start() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		addVolume(dir);
		addSong(dir, "A/one.mp3", "One", "Ann", "First");
		addSong(dir, "A/two.mp3", "Two", "Ann", "First");
		addSong(dir, "B/three.mp3", "Three", "Bob", "Second");
		addSong(dir, "B/four.mp3", "Four", "Bob", "Second");
		Robolectric.buildIntentService(MediaScanService.class).create().handleIntent();
		screen = Robolectric.buildActivity(ActivityMain.class).setup().get();
		act();
		return screen;
	}

	/** Runs what the app asked the system to start: the scan, and the player's commands. */
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(MediaScanService.class.getName())) {
				Robolectric.buildIntentService(MediaScanService.class, intent).create().handleIntent();
			} else {
				if (player == null || player.get().getApplication() != RuntimeEnvironment.getApplication()) {
					player = Robolectric.buildService(MusicPlayService.class).create();
				}
				player.withIntent(intent).startCommand(0, 1);
			}
		}
	}

	/** Lets the screens' background loads finish and hand their results to the main thread. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			BackgroundTaskRunner.runTask(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			done.await();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The services run, the screens settle, and the main screen is drawn frame by frame. */
	public static void act() throws Exception {
		for (int i = 0; i < 3; i++) {
			runServices();
			settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			View decor = screen.getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	public static void click(View view) throws Exception {
		view.performClick();
		act();
	}

	public static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	public static void tap(ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		act();
	}

	/** Taps the item of the open popup that this string names. */
	public static void tapItem(int resId) throws Exception {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int i = 0;
		while (!list.getAdapter().getItem(i).equals(resId)) {
			i++;
		}
		tap(list, i);
	}

	/** The rows' titles or names, comma separated. */
	public static String rows(ListView list) {
		String s = "";
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			s += (s.isEmpty() ? "" : ",") + (o instanceof Music ? ((Music) o).getTitle() : o instanceof MusicSet ? ((MusicSet) o).getName() : o);
		}
		return s;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Names the playlist in the open dialog and taps OK. */
	public static void name(String name) throws Exception {
		((TextView) inDialog(R.id.new_playlist_edittext)).setText(name);
		click(inDialog(R.id.dialog_button_ok));
	}

	/** The songs of the set shown over the page. */
	public static ListView songs() {
		return (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.main_content).getView().findViewById(R.id.music_list);
	}
}

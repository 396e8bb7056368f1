package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.UserHandle;
import android.view.View;
import android.widget.ListView;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import com.prisario.music.widget.BackgroundTaskRunner;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The device's part for tests and the starter: a storage volume, audio files on it with their tags
 * and media info, and the system's part of starting the app's services.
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

	/** An audio file at dir/name with these tags. */
	public static File addSong(File dir, String name, String title, String artist, String album) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		String path = file.getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
		addMediaInfo(file);
		return file;
	}

	/** Runs what the app asked the system to start: the scan, and the player's commands. */
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (name.equals(MediaScanService.class.getName())) {
				Robolectric.buildIntentService(MediaScanService.class, intent).create().handleIntent();
			} else if (name.equals(MusicPlayService.class.getName())) {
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

	/** Four songs (Ann's One and Two in A/, Bob's Three and Four in B/) found by the app's scan; the main screen started. */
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

	/** The app's services run what was asked of them, and the screen settles, drawn frame by frame. */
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

	/** A view of the dialog on top. */
	public static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Taps the row of the list (or of the popup's list, when list is null). */
	public static void tap(ListView list, int position) throws Exception {
		if (list == null) {
			list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		act();
	}

	/** Taps the popup item named by this string. */
	public static void tapItem(int resId) throws Exception {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(resId)) {
				tap(list, i);
			}
		}
	}

	/** The rows' titles or names, comma separated. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			sb.append(sb.length() > 0 ? "," : "").append(o instanceof Music ? ((Music) o).getTitle()
					: o instanceof MusicSet ? ((MusicSet) o).getName() : o);
		}
		return sb.toString();
	}
}

package com.prisario.music;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.os.*;
import android.os.storage.*;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.entity.*;
import com.prisario.music.service.*;
import com.prisario.music.widget.BackgroundTaskRunner;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The device's part (storage, tags, media info, services, frames) and a user's taps. */
public final class MusicDevice {
	private static ServiceController<MusicPlayService> player;
	private static ActivityMain screen;

	/** A mounted volume of about 400 MB at dir. */
	public static void addVolume(File dir) {
		dir.mkdirs();
		shadowOf((StorageManager) getApplication().getSystemService(Context.STORAGE_SERVICE))
				.addStorageVolume(new StorageVolume("vol", dir, dir, "Card", true, false, true, false, false, 0L,
						UserHandle.SYSTEM, null, "uuid", "mounted"));
		ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
	}

	/** The player can open the file: a song of three minutes. */
	public static void addMediaInfo(File file) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/** An audio file tagged title, artist, album (the keys 7, 2, 1). */
	private static void addSong(File dir, String name, String... tags) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		for (int i = 0; i < 3; i++) {
			ShadowMediaMetadataRetriever.addMetadata(file.getPath(), new int[] {7, 2, 1}[i], tags[i]);
		}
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
		return launch();
	}

	public static ActivityMain launch() throws Exception {
		player = null;
		screen = Robolectric.buildActivity(ActivityMain.class).setup().get();
		act();
		return screen;
	}

	/** Runs what the app asked the system to start. */
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().endsWith("MediaScanService")) {
				Robolectric.buildIntentService(MediaScanService.class, intent).create().handleIntent();
			} else {
				if (player == null) {
					player = Robolectric.buildService(MusicPlayService.class).create();
				}
				player.withIntent(intent).startCommand(0, 1);
			}
		}
	}

	/** The services run, background loads hand on their results, and the screen is drawn frame by frame. */
	public static void act() throws Exception {
		for (int i = 0; i < 3; i++) {
			runServices();
			CountDownLatch done = new CountDownLatch(1);
			BackgroundTaskRunner.runTask(done::countDown);
			done.await();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			View decor = screen.getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	public static void click(View view) throws Exception {
		view.performClick();
		act();
	}

	public static View v(int id) {
		return screen.findViewById(id);
	}

	public static boolean toasted(int resId) {
		return screen.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	public static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Names the playlist in the open dialog and taps OK. */
	public static void name(String name) throws Exception {
		((TextView) inDialog(R.id.new_playlist_edittext)).setText(name);
		click(inDialog(R.id.dialog_button_ok));
	}

	public static void tap(ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		act();
	}

	/** Taps the item of the open popup that this string names. */
	public static void tapItem(int resId) throws Exception {
		ListView list = (ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView();
		int i = 0;
		while (!list.getAdapter().getItem(i).equals(resId)) {
			i++;
		}
		tap(list, i);
	}

	/** The songs of the set shown over the page. */
	public static ListView songs() {
		return (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.main_content).getView().findViewById(R.id.music_list);
	}

	/** The rows' titles or names. */
	public static String rows(ListView list) {
		String s = "";
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			s += (s.isEmpty() ? "" : ",") + (o instanceof Music ? ((Music) o).getTitle() : o instanceof MusicSet ? ((MusicSet) o).getName() : o);
		}
		return s;
	}
}

/*
 * Robolectric tests of the screens besides the main one: equalizer, scan, now playing, edit,
 * side-menu exit and settings. For the equalizer, two shadows route parameter reads to device(),
 * which answers them and keeps each effect by class in the static effects map, so the test can
 * read the state the screen left. library() stores songs with real empty files in PlaylistManager,
 * which the now-playing and edit tests start from, and edit() opens ActivityEdit with a set and a
 * mode.
 */
package com.prisario.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.prisario.music.MusicDevice;
import com.prisario.music.activity.base.*;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.entity.*;
import com.prisario.music.model.notification.ShakeDetector;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MediaScanService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	/**
	 * Static, so the shadow instances can record into it and the test can read back the latest
	 * effect of each class.
	 */
	static final Map<Class, AudioEffect> effects = new HashMap<>();

	/** The device's effects, kept by class: the equalizer has presets "Flat" and "Rock"; unset levels read 0. */
	static Optional<ByteBuffer> device(AudioEffect effect, ByteBuffer key) {
		effects.put(effect.getClass(), effect);
		// The key's first four bytes give the parameter number, and for 8 the next int is the
		// preset index: 7 answers the short 2, 8 gives "Flat" for index 0 and "Rock" otherwise, 0
		// gives four zero bytes and any other number two zero bytes.
		int param = AudioEffect.byteArrayToInt(key.array());
		return Optional.of(ByteBuffer.wrap(param == 7 ? AudioEffect.shortToByteArray((short) 2)
				: param == 8 ? (key.getInt(4) == 0 ? "Flat" : "Rock").getBytes() : new byte[param == 0 ? 4 : 2]));
	}

	@Implements(Equalizer.class)
	public static class ShadowDeviceEqualizer extends ShadowEqualizer {
		@RealObject
		Equalizer real;

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			Optional<ByteBuffer> value = super.getDefaultParameter(key);
			// The base shadow's answer is kept unless it is absent or the key's first byte is 7;
			// device() answers those, which also records this equalizer.
			return value.isPresent() && key.get(0) != 7 ? value : device(real, key);
		}
	}

	@Implements(AudioEffect.class)
	public static class ShadowDeviceEffect extends ShadowAudioEffect {
		@RealObject
		AudioEffect real;

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			// Every other effect, BassBoost among them, is answered by device() alone.
			return device(real, key);
		}
	}

	@Test
	@Config(shadows = {ShadowDeviceEqualizer.class, ShadowDeviceEffect.class})
	public void equalizerAppliesPresetAndKnob() {
		EqualizerActivity a = Robolectric.setupActivity(EqualizerActivity.class);
		ListView presets = (ListView) a.findViewById(R.id.equalizer_presets);
		assertEquals("Rock", presets.getAdapter().getItem(1));
		// Picks position 1, "Rock", with no row view, so the screen has to act on the position
		// alone.
		presets.performItemClick(null, 1, 1);
		View knob = a.findViewById(R.id.equalizer_bass);
		// The touch starts 100 px above the knob's centre; the moves then go right by i / 2,
		// ending 100 px to the right at the same height, 45 degrees round the centre, and integer
		// division repeats each x twice, so half the moves leave the angle unchanged.
		int x = knob.getWidth() / 2, y = knob.getHeight() / 2 - 100;
		knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 2; i <= 200; i++) { // a slow eighth of a turn, under a degree or none each move
			knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + i / 2, y, 0));
		}
		assertEquals(1, ((Equalizer) effects.get(Equalizer.class)).getCurrentPreset());
		// That eighth of a turn is expected to put the bass boost near 150, within 2.
		assertEquals(150, ((BassBoost) effects.get(BassBoost.class)).getRoundedStrength(), 2);
	}

	@Test
	public void scanFromItsScreenFillsTheLibrary() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		MusicDevice.addVolume(dir);
		new File(dir, "a.mp3").createNewFile();
		// Reset first, so isFinished reports this scan and not one left from an earlier test.
		MediaScanService.resetScanState();
		ScanMusicActivity a = Robolectric.setupActivity(ScanMusicActivity.class);
		// The service the scan screen asked for is built from its intent and started by hand.
		Robolectric.buildService(MediaScanService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
		// The scan runs apart from the test thread; this polls up to 500 × 10 ms, five seconds,
		// then runs the UI tasks the scan posted.
		for (int i = 0; i < 500 && !MediaScanService.isFinished(); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(a.getString(R.string.scan_count, 1), ((TextView) a.findViewById(R.id.scan_count)).getText());
		// Set -1 is the whole library, which now holds the one empty a.mp3.
		assertEquals(1, PlaylistManager.getInstance().getMusicCount(-1));
		a.findViewById(R.id.scan_back).performClick();
		assertTrue(a.isFinishing());
	}

	/** Stores songs (and their files) in the library and returns it. */
	static List library(String... titles) throws Exception {
		ArrayList list = new ArrayList();
		for (String title : titles) {
			// Each song gets an empty file in the app's files folder, so its path exists.
			File file = new File(MyApplication.instance.getFilesDir(), title + ".mp3");
			file.createNewFile();
			list.add(new Music(0, title, "", "", file.getPath(), 1, 1));
		}
		PlaylistManager.getInstance().addScannedMusic(list);
		// Read back from the whole-library set -1, so callers get the songs as stored rather than
		// the objects built here.
		return PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp")
	public void nowPlayingShowsTheSongAndItsButtonsAndPopupsAct() throws Exception {
		ArrayList queue = new ArrayList(library("A"));
		// The queue goes to the shared player before the screen opens, so the screen shows song A
		// from it.
		BaseActivity.getPlayer().getPlayQueue().setMusicList(queue, 0);
		ActivityMusicPlay a = Robolectric.setupActivity(ActivityMusicPlay.class);
		assertEquals("A", ((TextView) a.findViewById(R.id.music_play_title)).getText().toString());
		// Idling lets layout run, so getLineCount reflects the 360 dp width the test is configured
		// with.
		ShadowLooper.idleMainLooper();
		ViewGroup buttons = (ViewGroup) a.findViewById(R.id.music_play_volume).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			assertEquals(1, ((TextView) buttons.getChildAt(i)).getLineCount()); // no word breaks
		}
		a.findViewById(R.id.music_play_play_pause).performClick();
		a.findViewById(R.id.music_play_previous).performClick();
		a.findViewById(R.id.music_play_next).performClick();
		for (String action : new String[] {"music_action_play_pause", "music_action_previous", "music_action_next"}) {
			// The three taps each start the play service; the intents are read back in the order
			// they were tapped.
			assertEquals(action, shadowOf(a).getNextStartedService().getAction());
		}

		a.findViewById(R.id.music_play_volume).performClick();
		View bar = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.progress);
		// The popup is not laid out, so the bar is given 10 × 100 px by hand; a touch at y 50 is
		// progress 0.5, which the screen turns into half the music stream's maximum volume.
		bar.layout(0, 0, 10, 100);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 50, 0));
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		int music = AudioManager.STREAM_MUSIC;
		assertEquals(audio.getStreamMaxVolume(music) / 2, audio.getStreamVolume(music));

		// share, add to list, add to favourites
		a.findViewById(R.id.music_play_more).performClick();
		ListView items = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < 3; i++) {
			// Each of the first three rows is tapped with a view made by the adapter.
			items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
		}
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		ShadowLooper.idleMainLooper();
		assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof MusicAddDialog);
		// Add to favourites put the whole queue, song A, into set 1.
		assertEquals(queue, PlaylistManager.getInstance().getMusicList(new MusicSet(1, "", 0)));
	}

	static ActivityEdit edit(MusicSet set, int model) {
		// The set and the edit mode travel as the intent extras "set" and "model".
		Intent intent = new Intent(MyApplication.instance, ActivityEdit.class).putExtra("set", set).putExtra("model", model);
		return Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
	}

	@Test
	public void editAndAddSongsChangeTheSet() throws Exception {
		library("A", "B");
		MusicSet list = PlaylistManager.getInstance().createPlaylist("L");
		// In mode 1, select all and add put both library songs into L.
		ActivityEdit a = edit(list, 1);
		a.findViewById(R.id.edit_select_all).performClick();
		a.findViewById(R.id.edit_add_to_list).performClick();
		assertEquals(2, PlaylistManager.getInstance().getMusicCount(list.getId()));

		// Mode 0 lists the set's own songs: removing the checked first one leaves 1, and adding
		// the next checked one opens the add dialog.
		a = edit(list, 0);
		ListView songs = (ListView) a.findViewById(R.id.edit_list);
		songs.setItemChecked(0, true);
		a.findViewById(R.id.edit_remove).performClick();
		assertEquals(1, PlaylistManager.getInstance().getMusicCount(list.getId()));
		songs.setItemChecked(0, true);
		a.findViewById(R.id.edit_add_to_list).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = a.getSupportFragmentManager().getFragments().get(0).getView();
		((ListView) dialog.findViewById(R.id.music_add_listview)).performItemClick(null, 0, 0);
		// Row 0 of that dialog put the song into set 1.
		assertEquals(1, PlaylistManager.getInstance().getMusicCount(1));
	}

	@Test
	public void exitAsksThenStopsTheAppAndTheGiftOpensTheStandIn() {
		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		View menu = main.getSupportFragmentManager().findFragmentByTag("menu").getView();
		menu.findViewById(R.id.slidingmenu_gift).performClick();
		assertEquals(main.getString(R.string.appwall_stand_in), ShadowToast.getTextOfLatestToast());
		// The exit item only asks; the activity finishes once the dialog's positive button is
		// pressed and the looper idles.
		menu.findViewById(R.id.slidingmenu_exit).performClick();
		assertFalse(main.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void shakeSettingTurnsShakingOnAndOff() {
		View shake = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.setting_shake);
		// Each click flips shaking, both in ShakeDetector and in the default preferences under
		// shake_change_song.
		shake.performClick();
		assertTrue(ShakeDetector.getInstance().shakeEnabled);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getBoolean("shake_change_song", false));
		shake.performClick();
		assertFalse(ShakeDetector.getInstance().shakeEnabled);
	}
}

/*
 * Drives MusicPlayService through the same started-service intents the app sends and checks the
 * results on the application's MusicPlayer, the notification, the media button receiver, the shake
 * listener, the sleep timer and the list widget. setUp stores three empty files, a, b and c, that
 * Robolectric's media player treats as 600000 ms long. The service is only created, and deliver()
 * hands it each recorded intent, so every action must be followed by deliver(). Idling the main
 * looper for a set time moves the fake clock, which lets song ends and timers fire.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.widget.WidgetList;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
	private Application app;
	private MusicPlayer player;
	private ServiceController<MusicPlayService> controller;
	private List songs;
	private MusicSet all;

	@Before
	public void setUp() throws Exception {
		app = MyApplication.instance;
		// This is the player the service drives, so the asserts read its state.
		player = MyApplication.instance.musicPlayer;
		ArrayList found = new ArrayList();
		for (String name : new String[] { "a", "b", "c" }) {
			File file = new File(app.getFilesDir(), name + ".mp3");
			file.createNewFile();
			// The media info lets ShadowMediaPlayer prepare this path: a 600000 ms (ten minute)
			// duration with no preparation delay, so idling 600001 ms runs past the end of a song.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
			found.add(new Music(0, name, "Band", "First", file.getPath(), 600000, 0));
		}
		PlaylistManager.getInstance().addScannedMusic(found);
		all = new MusicSet(-1, app.getString(R.string.all_music), 0);
		songs = PlaylistManager.getInstance().getMusicList(all);
		// Only onCreate runs here. Commands arrive later through deliver().
		controller = Robolectric.buildService(MusicPlayService.class).create();
	}

	/** Hands the intents the app started to the service, as the system does. */
	private void deliver() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Each intent is passed as a start command with flags 0 and start id 1.
			controller.withIntent(intent).startCommand(0, 1);
		}
	}

	private Music song(int i) {
		return (Music) songs.get(i);
	}

	private void send(String action) {
		MusicPlayService.sendAction(app, action);
		deliver();
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow returns null for this id once the notification has been cancelled, which the
		// stop check relies on.
		return shadowOf(nm).getNotification(MusicPlayService.NOTIFICATION_ID);
	}

	@Test
	public void playsASetAndMovesByThePlayMode() {
		// With no start song, playback begins at the first song, and the playing song goes to the
		// head of the recent list (-2).
		MusicPlayService.playMusicSet(app, all, null);
		deliver();
		assertEquals(song(0), player.getCurrentMusic());
		assertTrue(player.isPlaying());
		assertEquals(song(0), PlaylistManager.getInstance().getMusicList(new MusicSet(-2, "", 0)).get(0));
		MusicPlayService.playMusicSet(app, all, song(2));
		deliver();
		assertEquals(song(2), player.getCurrentMusic());

		// repeat all (the start): next wraps to the first, previous back to the last
		send("music_action_next");
		assertEquals(song(0), player.getCurrentMusic());
		send("music_action_previous");
		assertEquals(song(2), player.getCurrentMusic());
		// the end of a song plays the next one
		ShadowLooper.idleMainLooper(600001, MILLISECONDS);
		assertEquals(song(0), player.getCurrentMusic());

		// Two mode changes from the starting repeat-all mode reach mode 0, the repeat-one
		// behaviour checked below, and two more reach mode 2, shuffle.
		send("opraton_action_change_mode");
		send("opraton_action_change_mode");
		assertEquals(0, player.getPlayMode().getMode());
		// repeat one: its end plays it again; the buttons still move
		ShadowLooper.idleMainLooper(600001, MILLISECONDS);
		assertEquals(song(0), player.getCurrentMusic());
		assertTrue(player.isPlaying());
		send("music_action_next");
		assertEquals(song(1), player.getCurrentMusic());

		send("opraton_action_change_mode");
		send("opraton_action_change_mode");
		assertEquals(2, player.getPlayMode().getMode());
		// shuffle: never the same song, and not always the one after it
		boolean skipped = false;
		// Presses alternate between next and previous. skipped records any landing that is not the
		// in-order neighbour: before+1 for next, or (before+2)%3 for previous, so previous from 0
		// would be 2.
		for (int i = 0; i < 20; i++) {
			int before = songs.indexOf(player.getCurrentMusic());
			send(i % 2 == 0 ? "music_action_next" : "music_action_previous");
			int after = songs.indexOf(player.getCurrentMusic());
			assertNotEquals(before, after);
			skipped |= after != (before + (i % 2 == 0 ? 1 : 2)) % 3;
		}
		assertTrue(skipped);
	}

	@Test
	public void pausesPlaysAndStopsWithTheNotification() {
		MusicPlayService.playMusicSet(app, all, song(1));
		deliver();
		// Inflating the big view lets the test read its text, "title-artist", and click its
		// buttons.
		View big = notification().bigContentView.apply(app, new FrameLayout(app));
		assertEquals("b-Band", ((TextView) big.findViewById(R.id.notify_text)).getText().toString());
		int[] buttons = { R.id.notify_previous, R.id.notify_play_pause, R.id.notify_next, R.id.notify_exit };
		String[] actions = { "music_action_previous", "music_action_play_pause", "music_action_next", "music_action_stop" };
		// Each click fires the button's pending intent, and reading it with getNextStartedService
		// consumes it without delivery, so the player's state stays unchanged.
		for (int i = 0; i < 4; i++) {
			big.findViewById(buttons[i]).performClick();
			assertEquals(actions[i], shadowOf(app).getNextStartedService().getAction());
		}

		send("music_action_play_pause");
		// Pausing keeps the notification, while stop removes it and the service stops itself.
		assertFalse(player.isPlaying());
		assertTrue(notification() != null);
		send("music_action_play_pause");
		assertTrue(player.isPlaying());
		assertEquals(song(1), player.getCurrentMusic());

		send("music_action_stop");
		assertFalse(player.isPlaying());
		assertEquals(null, notification());
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void mediaKeyReachesTheService() {
		MusicPlayService.playMusicSet(app, all, null);
		deliver();
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		// The receiver turns the next-key down event into a started intent, and delivering it
		// moves play from a to b.
		new MediaButtonReceiver().onReceive(app, intent);
		deliver();
		assertEquals(song(1), player.getCurrentMusic());
	}

	@Test
	public void aShakeAboveTheThresholdSkipsOnce() throws Exception {
		// The shake listener acts only while this preference is true.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("shake_change_song", true).commit();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(sensor);
		MusicPlayService.playMusicSet(app, all, null);
		deliver();
		// the first sample seeds the axes; the listener compares samples at least 70 ms apart
		float[][] samples = { { 0, 0, 0 }, { 1, 0, 0 }, { 100, 0, 0 }, { 0, 0, 0 } };
		// A one-unit change does not skip, the jump to 100 skips to b, and the drop back to 0 does
		// not skip again. Sleeping 100 ms keeps samples past the 70 ms gap.
		int[] expected = { 0, 0, 1, 1 };
		for (int i = 0; i < samples.length; i++) {
			Thread.sleep(100);
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(samples[i]).build());
			deliver();
			assertEquals(song(expected[i]), player.getCurrentMusic());
		}
	}

	@Test
	public void theSleepTimerStopsPlaybackAndZeroCancelsIt() {
		MusicPlayService.playMusicSet(app, all, null);
		deliver();
		MusicPlayService.sendActionWithArg(app, "opraton_action_sleep", 1);
		// Both sleep intents are delivered in order, so 0 cancels the one-minute timer and play
		// continues two minutes later, still inside the ten minute song.
		MusicPlayService.sendActionWithArg(app, "opraton_action_sleep", 0);
		deliver();
		ShadowLooper.idleMainLooper(2, MINUTES);
		assertTrue(player.isPlaying());
		// The argument is read as minutes: at 59 s playback continues, and by 61 s it has stopped.
		MusicPlayService.sendActionWithArg(app, "opraton_action_sleep", 1);
		deliver();
		ShadowLooper.idleMainLooper(59, SECONDS);
		assertTrue(player.isPlaying());
		ShadowLooper.idleMainLooper(2, SECONDS);
		assertFalse(player.isPlaying());
	}

	@Test
	public void theWidgetShowsTheSongAndTheQueue() {
		// The fake widget uses the WidgetList provider with the widget_list layout, so the update
		// sent when play starts sets its title view.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetList.class, R.layout.widget_list);
		MusicPlayService.playMusicSet(app, all, song(2));
		deliver();
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		assertEquals("c", ((TextView) widget.findViewById(R.id.widget_tv_small_music_title)).getText().toString());
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetMusicService.class).onGetViewFactory(new Intent());
		// onDataSetChanged loads the play queue, giving three rows, with b at index 1.
		rows.onDataSetChanged();
		assertEquals(3, rows.getCount());
		View row = rows.getViewAt(1).apply(app, new FrameLayout(app));
		assertEquals("b", ((TextView) row.findViewById(R.id.widget_item_title)).getText().toString());
	}
}

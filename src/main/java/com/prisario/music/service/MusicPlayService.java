/*
 * Static helpers wrap each request in an intent addressed to this service, and onStartCommand
 * dispatches on its action string, editing the shared PlayQueue of BaseActivity.getPlayer() in
 * place. Changing songs goes halt, then set the queue position, then play, because halt clears the
 * prepared flag and only an unprepared player loads a new data source. Handlers end by calling
 * musicChanged, queueChanged or both, which push the new state to the notification, the widget and
 * every open activity. When a song ends, onCompletion picks the next position from the play mode
 * and the cycle repeats.
 */
package com.prisario.music.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.notification.BaseNotification;
import com.prisario.music.model.notification.CompatNotification;
import com.prisario.music.model.notification.RemoteControlManager;
import com.prisario.music.model.notification.ShakeDetector;
import com.prisario.music.model.notification.V18Notification;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.util.MusicIntents;
import com.prisario.music.widget.WidgetList;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue of the app's player (MyApplication.musicPlayer) with a MediaPlayer. Every call
 * reaches it as an intent that the statics below send; it keeps the notification, the remote
 * control, the shake detector, the sleep timer and the widget in step and tells the open screens
 * what changed.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {
	/**
	 * The one notification id, posted by musicChanged and cancelled there and in onDestroy, so
	 * each new notification replaces the previous one.
	 */
	public static final int NOTIFICATION_ID = 1;
	/** The extra every action reads its argument from. */
	static final String EXTRA_DATA = "music_action_data";
	/** playMusicSet's song and moveMusic's target position. */
	private static final String EXTRA_MUSIC = "music_action_music";
	/**
	 * moveMusic's target index; the source index travels in EXTRA_DATA.
	 */
	private static final String EXTRA_TO = "music_action_to";
	/**
	 * Package-visible, unlike the queue actions below, so other classes in this package can build
	 * these intents; WidgetMusicService sets ACTION_PLAY_AT as each row's fill-in action.
	 */
	static final String ACTION_PLAY_SET = "music_action_play_set";
	static final String ACTION_PLAY_AT = "music_action_play_at";
	private static final String ACTION_ENQUEUE = "opraton_action_enqueue";
	private static final String ACTION_ENQUEUE_SET = "opraton_action_enqueue_set";
	private static final String ACTION_MOVE = "opraton_action_move";
	private static final String ACTION_REMOVE = "opraton_action_remove";
	private static final String ACTION_CLEAR_QUEUE = "opraton_action_clear_queue";
	private static final String ACTION_REFRESH_QUEUE = "opraton_action_refresh_queue";
	private static final String ACTION_REFRESH_DATA = "opraton_action_refresh_data";
	private static final String ACTION_UPDATE = "opraton_action_update";

	private MediaPlayer mediaPlayer;
	/** Whether mediaPlayer holds the queue's current song. */
	private boolean prepared;
	private BaseNotification notification;
	private NotificationManager notificationManager;
	private RemoteControlManager remoteControlManager;
	/**
	 * Used only by randomPosition.
	 */
	private final Random random = new Random();
	/**
	 * Created on the thread that builds the service, so sleepEnd runs on that thread too.
	 */
	private final Handler handler = new Handler();
	/**
	 * Posted by the sleep action; it ends playback and the whole service when the timer runs out,
	 * and onDestroy removes it so it cannot fire after the service is gone.
	 */
	private final Runnable sleepEnd = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};

	/**
	 * startService creates the service if it is not running, so any action also launches it; the
	 * intent then arrives in onStartCommand.
	 */
	public static void sendAction(Context context, String action) {
		context.startService(MusicIntents.buildActionIntent(context, action));
	}

	public static void sendAction(Context context, String action, Serializable data) {
		Intent intent = MusicIntents.buildActionIntent(context, action);
		intent.putExtra(EXTRA_DATA, data);
		context.startService(intent);
	}

	/**
	 * Stored as an int extra, which onStartCommand reads back with getIntExtra and a default of 0.
	 */
	public static void sendActionWithArg(Context context, String action, int arg) {
		Intent intent = MusicIntents.buildActionIntent(context, action);
		intent.putExtra(EXTRA_DATA, arg);
		context.startService(intent);
	}

	/** Plays the set from the song given, or from its start when music is null. */
	public static void playMusicSet(Context context, MusicSet set, Music music) {
		Intent intent = MusicIntents.buildActionIntent(context, ACTION_PLAY_SET);
		intent.putExtra(EXTRA_DATA, set);
		intent.putExtra(EXTRA_MUSIC, music);
		context.startService(intent);
	}

	public static void playAt(Context context, int queueIndex) {
		sendActionWithArg(context, ACTION_PLAY_AT, queueIndex);
	}

	public static void enqueue(Context context, Serializable music) {
		sendAction(context, ACTION_ENQUEUE, music);
	}

	public static void enqueueMusicSet(Context context, MusicSet set) {
		sendAction(context, ACTION_ENQUEUE_SET, set);
	}

	public static void moveMusic(Context context, int from, int to) {
		Intent intent = MusicIntents.buildActionIntent(context, ACTION_MOVE);
		intent.putExtra(EXTRA_DATA, from);
		intent.putExtra(EXTRA_TO, to);
		context.startService(intent);
	}

	/** Takes the song out of the queue. */
	public static void removeMusic(Context context, Music music) {
		sendAction(context, ACTION_REMOVE, music);
	}

	/** Empties the queue and stops playing. */
	public static void clearQueue(Context context) {
		sendAction(context, ACTION_CLEAR_QUEUE);
	}

	public static void refreshQueue(Context context) {
		sendAction(context, ACTION_REFRESH_QUEUE);
	}

	public static void refreshData(Context context) {
		sendAction(context, ACTION_REFRESH_DATA);
	}

	public static void update(Context context) {
		sendAction(context, ACTION_UPDATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.serviceRunning = true;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		BaseActivity.getPlayer().setAudioSessionId(mediaPlayer.getAudioSessionId());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// API 18 and above get V18Notification; older versions get CompatNotification.
		notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new V18Notification(this) : new CompatNotification(this);
		remoteControlManager = new RemoteControlManager(this);
		// Paired with unregister in onDestroy.
		remoteControlManager.register();
	}

	@Override
	public void onDestroy() {
		MyApplication.serviceRunning = false;
		// Removing the timer first keeps sleepEnd from calling stop on a destroyed service; halt
		// then resets the MediaPlayer and clears the playing state before release, and
		// updateWidget runs last so the widget shows the stopped state.
		handler.removeCallbacks(sleepEnd);
		halt();
		mediaPlayer.release();
		remoteControlManager.unregister();
		notificationManager.cancel(NOTIFICATION_ID);
		updateWidget();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without an action does nothing; START_NOT_STICKY is returned on
		// every path.
		String action = intent == null ? null : intent.getAction();
		if (action == null) {
			return START_NOT_STICKY;
		}
		MusicPlayer player = BaseActivity.getPlayer();
		PlayQueue queue = player.getPlayQueue();
		// This is the queue's own list, so the add, remove and clear calls below change the queue
		// directly.
		ArrayList<Music> list = queue.getMusicList();
		int mode = player.getPlayMode().getMode();
		switch (action) {
		case "music_action_play_pause":
			if (player.isPlaying()) {
				// Pausing leaves prepared true, so the next play() resumes from the same point
				// instead of reloading the file.
				mediaPlayer.pause();
				setPlaying(false);
				musicChanged();
			} else {
				play();
			}
			break;
		// Outside mode 2 this steps back one with wrap-around: with 5 songs at position 0, (0 - 1
		// + 5) % 5 gives 4; Math.max keeps the divisor at 1 for an empty queue.
		case "music_action_previous":
			// Repeat-one moves through the queue as repeat-all does; shuffle picks at random.
			playAt(mode == 2 ? randomPosition() : (queue.getCurrentPosition() - 1 + list.size()) % Math.max(list.size(), 1));
			break;
		case "music_action_next":
			playAt(mode == 2 ? randomPosition() : nextPosition());
			break;
		case "music_action_next_with_random":
			playAt(randomPosition());
			break;
		case "music_action_stop":
			stop();
			break;
		// Cycles to the next mode, then refreshes the widget's mode icon and every activity's
		// title.
		case "opraton_action_change_mode":
			player.setPlayMode(player.getPlayMode().next());
			updateWidget();
			for (BaseActivity activity : MyApplication.instance.activities) {
				activity.updateTitle();
			}
			break;
		case "opraton_action_change_favourite":
			Music current = player.getCurrentMusic();
			if (current != null) {
				// Favourites is playlist 1; a song already in it is taken out.
				if (!PlaylistManager.getInstance().addMusicToPlaylist(current.getId(), 1)) {
					PlaylistManager.getInstance().removeMusicFromPlaylist(current.getId(), 1);
				}
				updateWidget();
				for (BaseActivity activity : MyApplication.instance.activities) {
					activity.onMusicListChanged();
				}
			}
			break;
		case "opraton_action_update_music":
			musicChanged();
			break;
		case "opraton_action_sleep":
			// Any new value first cancels the running timer, and 0 or less only cancels it; the
			// delay is computed as a long, so 30 minutes gives 1,800,000 ms and a large minute
			// count cannot overflow int.
			handler.removeCallbacks(sleepEnd);
			int minutes = intent.getIntExtra(EXTRA_DATA, 0);
			if (minutes > 0) {
				handler.postDelayed(sleepEnd, minutes * 60000L);
			}
			break;
		case "opraton_action_update_widget":
			updateWidget();
			break;
		case ACTION_PLAY_SET:
			MusicSet set = (MusicSet) intent.getSerializableExtra(EXTRA_DATA);
			List<Music> musics = PlaylistManager.getInstance().getMusicList(set);
			player.setCurrentSet(set);
			// The queue takes a copy of the set's songs with no current position; playAt then
			// starts the requested song, or index 0 when that song is null or not in the set,
			// since indexOf then gives -1.
			queue.setMusicList(new ArrayList<Music>(musics), -1);
			queueChanged();
			playAt(Math.max(musics.indexOf(intent.getSerializableExtra(EXTRA_MUSIC)), 0));
			break;
		case ACTION_PLAY_AT:
			playAt(intent.getIntExtra(EXTRA_DATA, 0));
			break;
		case ACTION_ENQUEUE:
			// enqueue skips songs already queued, so enqueuing a set appends only the new ones, in
			// the set's order.
			enqueue((Music) intent.getSerializableExtra(EXTRA_DATA));
			queueChanged();
			break;
		case ACTION_ENQUEUE_SET:
			for (Music music : PlaylistManager.getInstance().getMusicList((MusicSet) intent.getSerializableExtra(EXTRA_DATA))) {
				enqueue(music);
			}
			queueChanged();
			break;
		case ACTION_MOVE:
			Music playing = queue.getCurrentMusic();
			// Remove, then insert: moving 0 to 2 in [a, b, c, d] gives [b, c, a, d]; the current
			// position is then looked up again by the playing song so the same song stays current.
			list.add(intent.getIntExtra(EXTRA_TO, 0), list.remove(intent.getIntExtra(EXTRA_DATA, 0)));
			queue.setCurrentPosition(list.indexOf(playing));
			queueChanged();
			break;
		case ACTION_REMOVE:
			int index = list.indexOf(intent.getSerializableExtra(EXTRA_DATA));
			if (index >= 0) {
				int position = queue.getCurrentPosition();
				list.remove(index);
				// Removing the current song hands over to currentRemoved; removing one before it
				// shifts the position back by one, so removing index 1 while at 3 leaves the same
				// song current at 2.
				if (index == position) {
					currentRemoved(position);
				} else if (index < position) {
					queue.setCurrentPosition(position - 1);
				}
				queueChanged();
			}
			break;
		case ACTION_CLEAR_QUEUE:
			// The queue is emptied and its position set to -1 before halt, so musicChanged finds
			// nothing prepared and cancels the notification.
			list.clear();
			queue.setCurrentPosition(-1);
			halt();
			musicChanged();
			queueChanged();
			break;
		case ACTION_REFRESH_QUEUE:
		case ACTION_REFRESH_DATA:
		case ACTION_UPDATE:
			// All three refresh actions rebuild the queue from the database the same way.
			reload();
			break;
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Mode 0 replays the same position, mode 2 picks a random one, and any other mode advances
		// with wrap-around.
		int mode = BaseActivity.getPlayer().getPlayMode().getMode();
		playAt(mode == 0 ? BaseActivity.getPlayer().getPlayQueue().getCurrentPosition() : mode == 2 ? randomPosition() : nextPosition());
	}

	private int nextPosition() {
		PlayQueue queue = BaseActivity.getPlayer().getPlayQueue();
		// With 4 songs at position 3, (3 + 1) % 4 gives 0; Math.max avoids a division by zero on
		// an empty queue.
		return (queue.getCurrentPosition() + 1) % Math.max(queue.getMusicList().size(), 1);
	}

	/** A random position of the queue, another than the current one when there is another. */
	private int randomPosition() {
		PlayQueue queue = BaseActivity.getPlayer().getPlayQueue();
		int size = queue.getMusicList().size();
		if (size < 2) {
			return 0;
		}
		// Draws from size - 1 values and shifts those at or above the current position up by one:
		// with 5 songs at position 2, draws 0 to 3 map to 0, 1, 3, 4, so the current song is
		// skipped.
		int position = random.nextInt(size - 1);
		return position >= queue.getCurrentPosition() ? position + 1 : position;
	}

	private void enqueue(Music music) {
		PlayQueue queue = BaseActivity.getPlayer().getPlayQueue();
		// Duplicates are ignored; the first song added to a queue with a position below 0 becomes
		// current but is not started.
		if (!queue.getMusicList().contains(music)) {
			queue.getMusicList().add(music);
			if (queue.getCurrentPosition() < 0) {
				queue.setCurrentPosition(0);
			}
		}
	}

	/** The song at position left the queue: the one now there (or the last) takes its place. */
	private void currentRemoved(int position) {
		PlayQueue queue = BaseActivity.getPlayer().getPlayQueue();
		// The playing state is read before halt clears it, so playback resumes only if the removed
		// song was playing.
		boolean wasPlaying = BaseActivity.getPlayer().isPlaying();
		halt();
		// The same index now holds the following song; removing the last one clamps back, so
		// removing position 3 of 4 leaves 3 songs at position 2, and an empty queue gives -1.
		queue.setCurrentPosition(Math.min(position, queue.getMusicList().size() - 1));
		if (wasPlaying) {
			play();
		} else {
			musicChanged();
		}
	}

	/** Starts the queue's song at position, from its beginning. */
	private void playAt(int position) {
		halt();
		// An empty queue gets position -1 whatever position was asked.
		BaseActivity.getPlayer().getPlayQueue().setCurrentPosition(BaseActivity.getPlayer().getPlayQueue().getMusicList().isEmpty() ? -1 : position);
		play();
	}

	/** Plays the current song: resumes it, or loads it first and marks it recently played. */
	private void play() {
		Music music = BaseActivity.getPlayer().getCurrentMusic();
		if (music == null) {
			musicChanged();
			return;
		}
		// Only an unprepared player loads the file, synchronously through prepare(); a resume
		// after pause skips this, so the recent-play entry and remote-control metadata are written
		// once per load.
		if (!prepared) {
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(music.getPath());
				mediaPlayer.prepare();
			} catch (Exception e) {
				// the file cannot be played: the player stays stopped on it
				musicChanged();
				return;
			}
			prepared = true;
			PlaylistManager.getInstance().addRecentPlay(music.getId());
			remoteControlManager.updateMetadata(music);
		}
		mediaPlayer.start();
		setPlaying(true);
		musicChanged();
	}

	/** Drops the loaded song. */
	private void halt() {
		// reset drops the data source, and clearing prepared makes the next play() load the
		// current song afresh.
		mediaPlayer.reset();
		prepared = false;
		setPlaying(false);
	}

	/** Ends playback, its notification and this service. */
	private void stop() {
		halt();
		musicChanged();
		// stopSelf leads to onDestroy, which cancels the notification and releases the
		// MediaPlayer.
		stopSelf();
	}

	private void setPlaying(boolean playing) {
		BaseActivity.getPlayer().setPlaying(playing);
		remoteControlManager.setPlaying(playing);
		if (playing) {
			// The shake detector runs only while a song plays.
			ShakeDetector.getInstance().start();
		} else {
			ShakeDetector.getInstance().stop();
		}
	}

	/** The songs changed in the database: the queue takes their new data and drops the deleted ones. */
	private void reload() {
		MusicPlayer player = BaseActivity.getPlayer();
		PlayQueue queue = player.getPlayQueue();
		// Only a set with a positive id is looked up among the playlists; any other set object is
		// kept as it is.
		if (player.getCurrentSet().getId() > 0) {
			// a renamed playlist keeps playing under its new name
			for (MusicSet playlist : PlaylistManager.getInstance().getPlaylists(true)) {
				if (playlist.getId() == player.getCurrentSet().getId()) {
					player.setCurrentSet(playlist);
				}
			}
		}
		// Each queued song is kept only if it is still in this list of all songs, and replaced by
		// the list's object so it carries the new data.
		List<Music> all = PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0));
		ArrayList<Music> list = new ArrayList<Music>();
		int position = -1;
		// Queue [a, b, c] at position 2 with b deleted becomes [a, c] at position 1.
		for (int i = 0; i < queue.getMusicList().size(); i++) {
			int index = all.indexOf(queue.getMusicList().get(i));
			if (index >= 0) {
				if (i == queue.getCurrentPosition()) {
					position = list.size();
				}
				list.add(all.get(index));
			}
		}
		int current = queue.getCurrentPosition();
		queue.setMusicList(list, position);
		// If the current song was deleted, position stays -1 and currentRemoved takes the song now
		// at the old index, clamped to the new end: losing b at position 1 of [a, b, c] makes c
		// current.
		if (current >= 0 && position < 0) {
			currentRemoved(Math.min(current, list.size() - 1));
		} else {
			musicChanged();
		}
		queueChanged();
		for (BaseActivity activity : MyApplication.instance.activities) {
			activity.updateTitle();
		}
	}

	/** Shows the player's state in the notification, the widget and the open screens. */
	private void musicChanged() {
		Music music = BaseActivity.getPlayer().getCurrentMusic();
		// The notification shows only while a song is loaded; after halt, a failed load or an
		// empty queue it is removed.
		if (prepared && music != null) {
			notificationManager.notify(NOTIFICATION_ID, notification.createNotification(music, BaseActivity.getPlayer().isPlaying()));
		} else {
			notificationManager.cancel(NOTIFICATION_ID);
		}
		updateWidget();
		for (BaseActivity activity : MyApplication.instance.activities) {
			activity.onMusicChanged(music);
		}
	}

	/** Tells the widget's list and the open screens that the queue changed. */
	private void queueChanged() {
		WidgetList.notifyWidgetDataChanged(this);
		for (BaseActivity activity : MyApplication.instance.activities) {
			activity.onMusicListChanged();
		}
	}

	private void updateWidget() {
		Music music = BaseActivity.getPlayer().getCurrentMusic();
		// A song counts as favourite when it is in playlist 1, which chooses the drawable for the
		// widget's favourite button.
		boolean favourite = music != null && PlaylistManager.getInstance().getMusicList(new MusicSet(1, "", 0)).contains(music);
		WidgetList.updateWidgets(this, music, BaseActivity.getPlayer().isPlaying(),
				favourite ? R.drawable.btn_favourite : R.drawable.widget_not_favourite, BaseActivity.getPlayer().getPlayMode().getIconRes());
	}
}

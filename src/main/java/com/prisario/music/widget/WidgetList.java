/*
 * App widget provider that draws the player widget with RemoteViews and keeps its song list
 * current. updateWidgets wires the play, previous, next, favourite and mode buttons to one-shot
 * service PendingIntents and linearLayout1 to ActivityMusicPlay. It binds the list to
 * WidgetMusicService as the remote adapter, with a MusicPlayService click template, then pushes
 * the views to every instance of this provider. notifyWidgetDataChanged only asks the list to
 * reload. onUpdate either lets the running service push the current state or draws a bare widget
 * itself.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prisario.music.activity.ActivityMusicPlay;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicIntents;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.WidgetMusicService;
import com.lb.library.Logger;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public class WidgetList extends AppWidgetProvider {

	/**
	 * Returns early on a null context or when no widget is placed. Otherwise every instance
	 * reloads widget_listview through its remote adapter.
	 */
	public static void notifyWidgetDataChanged(Context context) {
		if (context == null) {
			return;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, WidgetList.class));
		if (appWidgetIds == null || appWidgetIds.length == 0) {
			return;
		}
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.widget_listview);
	}

	/**
	 * The whole RemoteViews is rebuilt on each call, because updateAppWidget replaces everything
	 * the host shows, including click handlers.
	 */
	public static void updateWidgets(Context context, Music song, boolean isPlaying,
			int favoriteResId, int modeResId) {
		if (context == null) {
			return;
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, WidgetList.class));
		// If no instance of this provider is on a home screen, there is nothing to update.
		if (appWidgetIds == null || appWidgetIds.length == 0) {
			return;
		}
		// Build the widget views
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_list);
		// 播放暂停
		updateViews.setOnClickPendingIntent(
				R.id.btnPlay,
				PendingIntent
						.getService(
								context,
								0,
								MusicIntents.buildActionIntent(context,
										"music_action_play_pause"),
								PendingIntent.FLAG_ONE_SHOT));
		// 上一首
		updateViews.setOnClickPendingIntent(
				R.id.btnPrevious,
				PendingIntent
						.getService(
								context,
								0,
								MusicIntents.buildActionIntent(context,
										"music_action_previous"),
								PendingIntent.FLAG_ONE_SHOT));
		// 下一首
		updateViews.setOnClickPendingIntent(
				R.id.btnNext,
				PendingIntent
						.getService(
								context,
								0,
								MusicIntents.buildActionIntent(context,
										"music_action_next"),
								PendingIntent.FLAG_ONE_SHOT));
		// 下一首
		updateViews.setOnClickPendingIntent(
				R.id.btnNext,
				PendingIntent
						.getService(
								context,
								0,
								MusicIntents.buildActionIntent(context,
										"music_action_next"),
								PendingIntent.FLAG_ONE_SHOT));
		// 下一首
		updateViews.setOnClickPendingIntent(
				R.id.btnNext,
				PendingIntent
						.getService(
								context,
								0,
								MusicIntents.buildActionIntent(context,
										"music_action_next"),
								PendingIntent.FLAG_ONE_SHOT));
		// 收藏
		updateViews.setOnClickPendingIntent(
				R.id.btnModeRandom,
				PendingIntent.getService(context,
						(int) System.currentTimeMillis(),
						MusicIntents.buildActionIntent(context,
								"opraton_action_change_favourite"),
						PendingIntent.FLAG_ONE_SHOT));
		// 顺序
		updateViews.setOnClickPendingIntent(
				R.id.btnModeList,
				PendingIntent.getService(context,
						(int) System.currentTimeMillis(),
						MusicIntents.buildActionIntent(context,
								"opraton_action_change_mode"),
						PendingIntent.FLAG_ONE_SHOT));
		// 启动activity
		updateViews
				.setOnClickPendingIntent(
						R.id.linearLayout1,
						PendingIntent.getActivity(
								context,
								(int) System.currentTimeMillis(),
								new Intent(context, ActivityMusicPlay.class),
								PendingIntent.FLAG_UPDATE_CURRENT));
		// Without a song, the title, artist and button icons keep the layout defaults, and only
		// the click handlers and list are set. That is why onUpdate can pass 0 for both resource
		// ids.
		if (song != null) {
			updateViews.setTextViewText(R.id.widget_tv_small_music_title, song.getTitle());
			updateViews.setTextViewText(R.id.widget_tv_small_music_artist,
					song.getArtist());
			updateViews.setImageViewResource(R.id.btnPlay,
					isPlaying ? R.drawable.widget_pause_selector
							: R.drawable.widget_play_selector);
			updateViews.setImageViewResource(R.id.btnModeRandom, favoriteResId);
			updateViews.setImageViewResource(R.id.btnModeList, modeResId);
		}
		Intent intent = new Intent(context, WidgetMusicService.class);
		// The data URI is built from the intent itself so that intent comparison, which ignores
		// extras but checks data, sees a distinct adapter intent.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		updateViews.setRemoteAdapter(R.id.widget_listview, intent);

		Intent playListIntent = new Intent(context, MusicPlayService.class);
		// The template carries the adapter intent's URI as its data. On click, fill-in intents
		// from the list rows are merged into it.
		playListIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		// A request code taken from the clock usually differs between calls. FLAG_UPDATE_CURRENT
		// refreshes any matching PendingIntent that already exists.
		PendingIntent playListPendingIntent = PendingIntent.getService(context,
				(int) System.currentTimeMillis(), playListIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setPendingIntentTemplate(R.id.widget_listview,
				playListPendingIntent);

		// The empty view takes the list's place while the adapter reports no rows.
		updateViews.setEmptyView(R.id.widget_listview,
				R.id.widget_listview_empty);

		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
		// Sent after the update so the remote adapter reloads its rows under the new views.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.widget_listview);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes widget broadcasts, such as update requests, to onUpdate.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(final Context context, 
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.log("WidgetList", "onUpdate");
		// serviceRunning decides who draws. A running service is asked to push the full state;
		// otherwise a widget without a song is drawn here so the buttons still work.
		if (MyApplication.serviceRunning) {
			MusicPlayService.sendActionWithArg(context, "opraton_action_update_widget", 0);
		} else {
			updateWidgets(context, null, false, 0, 0);
		}
	}
}

/*
 * Base for the playback notifications. It holds the context and NotificationManager, and provides
 * subclasses with two PendingIntents: one that opens ActivityMusicPlay, and one per action that
 * starts MusicPlayService with that action.
 */
package com.prisario.music.model.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.music.activity.ActivityMusicPlay;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

public abstract class BaseNotification {
	protected NotificationManager notificationManager;
	protected Context context;

	protected BaseNotification(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = context;
	}

	public abstract Notification createNotification(Music music, boolean isPlaying);

	protected final PendingIntent createContentIntent() {
		Intent intent = new Intent(context, ActivityMusicPlay.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		// The request code comes from the current time, so calls a moment apart get distinct
		// PendingIntents rather than updating a shared one.
		return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected final PendingIntent createActionIntent(String action) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		intent.putExtra("music_action_data", 1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		// FLAG_ONE_SHOT lets each action intent fire only once, so a fresh set is created each
		// time a notification is built.
		return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
	}

}

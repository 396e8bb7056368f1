/*
 * Builds the playback notification with NotificationCompat from a single custom layout. The layout
 * holds album art, title, artist and buttons for previous, play/pause, next and stop. Each button
 * sends its action to the service through createActionIntent. A tap on the body opens the player
 * through createContentIntent.
 */
package com.prisario.music.model.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class CompatNotification extends BaseNotification {
	public CompatNotification(Context context) {
		super(context);
	}

	@Override
	public final Notification createNotification(Music music, boolean isPlaying) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		String title = music.getTitle();
		String msg = music.getArtist();
		Bitmap bitmap = AlbumArtLoader.getArtwork(music);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
		remoteViews.setOnClickPendingIntent(R.id.notify_previous, createActionIntent("music_action_previous"));
		remoteViews.setOnClickPendingIntent(R.id.notify_play_pause, createActionIntent("music_action_play_pause"));
		remoteViews.setOnClickPendingIntent(R.id.notify_next, createActionIntent("music_action_next"));
		remoteViews.setOnClickPendingIntent(R.id.notify_exit, createActionIntent("music_action_stop"));
		remoteViews.setImageViewBitmap(R.id.notify_image, bitmap);
		// The button shows pause while playing and play while paused, so it always offers the
		// opposite of the current state.
		remoteViews.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		remoteViews.setTextViewText(R.id.notify_text, title);
		remoteViews.setTextViewText(R.id.notify_msg, msg);
		builder.setContent(remoteViews)
			.setContentIntent(createContentIntent())
			.setWhen(System.currentTimeMillis())
			.setTicker(title)
			.setSmallIcon(R.drawable.notify_icon)
			.setOngoing(true)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		Notification notification = builder.build();
		// Assigning rather than OR-ing leaves FLAG_ONGOING_EVENT as the only flag set on the
		// notification.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
}

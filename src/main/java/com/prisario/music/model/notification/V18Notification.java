/*
 * Builds the playback notification with Notification.Builder and two custom layouts. The small one
 * has play/pause, next and stop, with 200-pixel art. The large one adds previous, uses 360-pixel
 * art and joins title and artist in one text line. Both layouts share the same four action
 * intents. They are set as contentView and bigContentView after build, so they replace whatever
 * the builder produced.
 */
package com.prisario.music.model.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class V18Notification extends BaseNotification {

	public V18Notification(Context context) {
		super(context);
	}

	@Override
	public final Notification createNotification(Music music, boolean isPlaying) {
		String title = music.getTitle();
		String msg = music.getArtist();

		// Each intent is built once and used by both layouts, so a given button fires the same
		// PendingIntent whichever view is shown.
		PendingIntent pPreviousIntent = createActionIntent("music_action_previous");
		PendingIntent pPlayPauseIntent = createActionIntent("music_action_play_pause");
		PendingIntent pNextIntent = createActionIntent("music_action_next");
		PendingIntent pExitIntent = createActionIntent("music_action_stop");

		RemoteViews smallRemoteView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
		smallRemoteView.setOnClickPendingIntent(R.id.notify_play_pause, pPlayPauseIntent);
		smallRemoteView.setOnClickPendingIntent(R.id.notify_next, pNextIntent);
		smallRemoteView.setOnClickPendingIntent(R.id.notify_exit, pExitIntent);
		// Each size has its own fallback drawable, used by AlbumArtLoader when a track has no
		// artwork.
		smallRemoteView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getScaledArtwork(music, 200, 200, R.drawable.default_album_identify_large));
		smallRemoteView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		smallRemoteView.setTextViewText(R.id.notify_text, title);
		smallRemoteView.setTextViewText(R.id.notify_msg, msg);

		RemoteViews bigRemoteView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
		bigRemoteView.setOnClickPendingIntent(R.id.notify_previous, pPreviousIntent);
		bigRemoteView.setOnClickPendingIntent(R.id.notify_play_pause, pPlayPauseIntent);
		bigRemoteView.setOnClickPendingIntent(R.id.notify_next, pNextIntent);
		bigRemoteView.setOnClickPendingIntent(R.id.notify_exit, pExitIntent);
		bigRemoteView.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.getScaledArtwork(music, 360, 360, R.drawable.default_album_identify));
		bigRemoteView.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		bigRemoteView.setTextViewText(R.id.notify_text, title + "-" + msg);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(createContentIntent());
		builder.setSmallIcon(R.drawable.notify_icon);
		builder.setOngoing(true);
		builder.setTicker(title);
		// setVisibility exists only from Lollipop, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
		}
		Notification notification = builder.build();
		notification.contentView = smallRemoteView;
		notification.bigContentView = bigRemoteView;
		// This assignment leaves FLAG_ONGOING_EVENT as the only flag on the notification.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		return notification;
	}
}

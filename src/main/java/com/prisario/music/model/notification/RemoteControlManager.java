/*
 * Connects playback to lock-screen and media-button controls. Media-button registration through
 * AudioPlayerManager happens on every version. Below Lollipop, a RemoteControlClient is also built
 * in the constructor. register and unregister add and remove it, updateMetadata fills its metadata
 * from a Music, and setPlaying sets its play state. On Lollipop and later the client is never
 * created, and each method checks isLollipop before touching it.
 */
package com.prisario.music.model.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MediaButtonReceiver;

public final class RemoteControlManager {
    private RemoteControlClient remoteControlClient;
    private boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public RemoteControlManager(Context context) {
        if (!isLollipop) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
            // The broadcast targets MediaButtonReceiver explicitly, so media key presses routed to
            // this client reach that receiver.
            PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteControlClient = new RemoteControlClient(receiverPendingIntent);
            // Only pause, play, next and previous are offered as transport controls.
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                    | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
        }
    }

    public final void register() {
        AudioPlayerManager.getInstance().registerMediaButton();
        if (!isLollipop) {
            AudioPlayerManager.getInstance().registerRemoteControlClient(remoteControlClient);
        }
    }

    public final void updateMetadata(Music music) {
        if (!isLollipop && music != null) {
            // Passing true starts from empty metadata, so no field from the previous track carries
            // over. Nothing changes until apply is called.
            RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, music.getTitle());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, music.getAlbum());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, music.getArtist());
            metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, music.getDuration());
            metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, AlbumArtLoader.getArtwork(music));
            metadataEditor.apply();
        }
    }

    /**
     * Anything other than playing is reported as paused.
     */
    public final void setPlaying(boolean isPlaying) {
        if (!isLollipop) {
            remoteControlClient.setPlaybackState(isPlaying ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    public final void unregister() {
        AudioPlayerManager.getInstance().unregisterMediaButton();
        if (!isLollipop) {
            AudioPlayerManager.getInstance().unregisterRemoteControlClient(remoteControlClient);
        }
    }
}

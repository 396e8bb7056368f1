/*
 * Saves the order of the fragment's playlists list through PlaylistManager.savePlaylistOrder,
 * reading the list at the moment it runs.
 */
package com.prisario.music.activity.main;

import com.prisario.music.model.playlist.PlaylistManager;

final class RefreshPlaylistsTask implements Runnable {
    final MainPlaylistFragment fragment;

    RefreshPlaylistsTask(MainPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PlaylistManager.getInstance().savePlaylistOrder(this.fragment.playlists);
    }
}

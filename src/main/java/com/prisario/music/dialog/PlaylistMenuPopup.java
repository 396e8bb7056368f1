/*
 * Builds an action menu for one MusicSet, anchored below a view, and runs the chosen action. show
 * picks the menu entries from the set id, hands them to PlaylistMenuAdapter, sizes the popup from
 * the longest entry and places it. onItemClick dismisses the popup and dispatches on the clicked
 * row's view id, which equals its string resource id. Actions start playback or enqueue through
 * MusicPlayService, open the add, artwork, delete or rename dialogs, or delete the playlist
 * directly.
 */
package com.prisario.music.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.DensityUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PlaylistMenuPopup extends BasePopupWindow implements OnItemClickListener {
    /**
     * The set that every menu action applies to, fixed at construction.
     */
    private MusicSet musicSet;

    public PlaylistMenuPopup(BaseActivity activity, MusicSet musicSet) {
        super(activity);
        this.musicSet = musicSet;
    }

    @Override
    public final void show(View view) {
        super.show(view);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        ListView listView = (ListView) inflater.inflate(R.layout.popupwindow_list, null);
        List<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(R.string.operation_play);
        arrayList.add(R.string.operation_enqueue);
        // Ids -4, -5, -6 and -8 get an extra artwork entry, so the menu has five entries for them
        // and four otherwise.
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8) {
            arrayList.add(R.string.dlg_manage_artwork);
        }
        // positive ids are user playlists
        if (this.musicSet.getId() > 0) {
            arrayList.add(R.string.list_rename);
            arrayList.add(R.string.list_delete);
        } else {
            // Sets with zero or negative ids get add-to-list and a delete that goes through
            // DeleteDialog rather than list_delete.
            arrayList.add(R.string.add_to_list);
            arrayList.add(R.string.equize_edit_delete);
        }
        PlaylistMenuAdapter playlistMenuAdapter = new PlaylistMenuAdapter(this, arrayList, inflater);
        listView.setAdapter(playlistMenuAdapter);
        listView.setOnItemClickListener(this);
        // the longest item text decides the popup width
        String str = "";
        for (int i = 0; i < arrayList.size(); i++) {
            String string = this.activity.getString(arrayList.get(i));
            // Compares character counts, not rendered widths, so the entry with the most
            // characters is the one measured.
            if (str.length() < string.length()) {
                str = string;
            }
        }
        TextView textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
        textView.setText(str);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural size with no
        // parent limits.
        textView.measure(0, 0);
        // Adds 20dp of padding to the measured text width.
        int measuredWidth = textView.getMeasuredWidth() + DensityUtils.dp2px(this.activity, 20.0f);
        // Height covers every row plus the dividers between them. For example, 4 rows of 48px with
        // 2px dividers give 3*2 + 4*48 = 198px.
        int popupHeight = (arrayList.size() - 1) * listView.getDividerHeight() + (textView.getMeasuredHeight() * arrayList.size());
        this.popupWindow.setContentView(listView);
        this.popupWindow.setWidth(measuredWidth);
        this.popupWindow.setHeight(popupHeight);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen-absolute placement: the popup's right edge sits 8dp inside the anchor's right
        // edge, and its top lines up with the anchor's bottom.
        this.popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, (location[0] + view.getWidth()) - measuredWidth - DensityUtils.dp2px(this.activity, 8.0f), location[1] + view.getHeight());
        // Registers this object as the dismiss listener, after the popup is shown.
        this.popupWindow.setOnDismissListener(this);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Dismissed before every action, including the default case.
        this.popupWindow.dismiss();
        // item views carry their string resource id as view id
        switch (view.getId()) {
            case R.string.add_to_list:
                MusicAddDialog.newInstance(this.musicSet).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                ArtworkRequest artworkRequest = new ArtworkRequest(1, this.musicSet.getId(), this.musicSet.getName());
                if (this.musicSet.getId() == -5) {
                    artworkRequest.albumName = this.musicSet.getName();
                    artworkRequest.artistName = "";
                } else if (this.musicSet.getId() == -6) {
                    // Only the last path segment of the set's name is kept, so
                    // "/sdcard/Music/Rock" becomes "Rock".
                    artworkRequest.albumName = new File(this.musicSet.getName()).getName();
                    artworkRequest.artistName = "";
                } else if (this.musicSet.getId() == -4) {
                    artworkRequest.albumName = "";
                    artworkRequest.artistName = this.musicSet.getName();
                } else if (this.musicSet.getId() == -8) {
                    artworkRequest.albumName = this.musicSet.getName();
                    artworkRequest.artistName = "";
                } else if (this.musicSet.getId() > 1) {
                    artworkRequest.albumName = this.musicSet.getName();
                    artworkRequest.artistName = "";
                } else {
                    // Any other id opens no dialog.
                    return;
                }
                ArtworkEditDialog.newInstance(artworkRequest).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                DeleteDialog.newInstance(this.musicSet).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.list_delete:
                // deleting the playing list switches playback to all music and stops it
                if (this.musicSet.equals(BaseActivity.getPlayer().getCurrentSet())) {
                    MusicPlayService.playMusicSet(this.activity, new MusicSet(-1, this.activity.getString(R.string.all_music), 0), null);
                    MusicPlayService.sendAction(this.activity, "music_action_stop");
                }
                // Deletion runs with no confirmation dialog, and the refresh afterwards makes the
                // service reload its data.
                PlaylistManager.getInstance().deletePlaylist(this.musicSet);
                MusicPlayService.refreshData(this.activity);
                return;
            case R.string.list_rename:
                // Target 1 makes NewPlaylistDialog prefill and rename this set, and that mode does
                // not need a song.
                NewPlaylistDialog.newInstance(this.musicSet, null, 1).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                MusicPlayService.enqueueMusicSet(this.activity, this.musicSet);
                return;
            case R.string.operation_play:
                MusicPlayService.playMusicSet(this.activity, this.musicSet, null);
                return;
            default:
                return;
        }
    }
}

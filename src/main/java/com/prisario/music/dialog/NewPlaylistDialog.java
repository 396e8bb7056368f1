/*
 * Collects a playlist name and, depending on the integer target given to newInstance, either
 * renames an existing set (1) or creates a new playlist and fills it from the play queue (2) or
 * from a given song, set or song list (3). newInstance packs the arguments into a Bundle, and
 * onCreateView unpacks them into fields and wires both buttons to onClick. onClick validates the
 * trimmed name, calls PlaylistManager, refreshes the play service and dismisses the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

public final class NewPlaylistDialog extends BaseDialogFragment implements OnClickListener {
    /**
     * Mode chosen by the caller. When it is absent from the arguments it is read back as 0.
     */
    private int target;
    private MusicSet musicSet;
    private Music music;
    /**
     * Song list used by target 3 only when neither music nor musicSet is set.
     */
    private ArrayList musics;
    private EditText nameEdit;

    /**
     * Either musicSet or music may be null, but target 1 needs a non-null musicSet because
     * onCreateView reads its name.
     */
    public static NewPlaylistDialog newInstance(MusicSet musicSet, Music music, int target) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        bundle.putSerializable("music", music);
        bundle.putInt("target", target);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        if (getArguments() != null) {
           musicSet = (MusicSet) getArguments().getSerializable("set");
           music = (Music) getArguments().getSerializable("music");
           musics = (ArrayList<Music>) getArguments().getSerializable("musics");
           target = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        // target 1 renames the given set
        if (1 == target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            // Prefills the current name and puts the cursor after it. For example, "Rock" gives
            // selection index 4, so typing appends to the name.
            nameEdit.setText(musicSet.getName());
            nameEdit.setSelection(musicSet.getName().length());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_ok:
                // Leading and trailing spaces are dropped before every check, so "  Rock " is
                // validated and saved as "Rock".
                String name = nameEdit.getText().toString().trim();
                // Both failures return without dismissing, which leaves the dialog open for
                // another try.
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                    return;
                } else if (PlaylistManager.getInstance().isNameExists(name)) {
                    showToast(R.string.name_exist);
                    return;
                }
                if (1 == target) {
                    PlaylistManager.getInstance().renamePlaylist(musicSet, name);
                    // The in-memory set is updated too, so callers holding this object see the new
                    // name without reloading.
                    musicSet.setName(name);
                } else {
                    // targets 2 and 3 fill a newly created playlist
                    MusicSet set = PlaylistManager.getInstance().createPlaylist(name);
                    if (2 == target) {
                        PlaylistManager.getInstance().addMusicsToPlaylist(
                                MyApplication.instance.musicPlayer.getPlayQueue().getMusicList(), set);
                        showToast(R.string.equize_save_success);
                    } else if (3 == target) {
                        // Priority is music, then musicSet, then musics. If none is given, added
                        // stays false and the "already contains" toast shows.
                        boolean added = false;
                        if (music != null) {
                            added = PlaylistManager.getInstance().addMusicToPlaylist(music.getId(), set.getId());
                        } else if (musicSet != null) {
                            added = PlaylistManager.getInstance().addMusicSetToPlaylist(musicSet, set);
                        } else if (musics != null) {
                            added = PlaylistManager.getInstance().addMusicsToPlaylist(musics, set);
                        }
                        showToast(added ? R.string.set_fav_tips : R.string.list_contains_music);
                        if (activity instanceof ActivityEdit) {
                            ((ActivityEdit) activity).refreshList();
                        }
                    }
                }
                // Every successful path reaches this, so the play service reloads its data after
                // any rename or create, before the dialog closes.
                MusicPlayService.refreshData(activity);
                dismiss();
                break;
            case R.id.dialog_button_cancel:
                dismiss();
                break;
        }
    }
}

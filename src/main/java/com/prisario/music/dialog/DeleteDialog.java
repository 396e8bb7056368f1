/*
 * Each of the three factories stores exactly one argument ("target", "set" or "music"), and
 * onCreateView reads all three back, so keys that were never stored come back as 0 or null. The
 * message and the OK action test the arguments in the same order: song first, then set, then
 * target 3. Every song deletion goes through deleteMusic. After any OK press,
 * MusicPlayService.update runs once.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.List;

/**
 * Asks, then on OK clears the play queue (target 3), deletes the songs of a set, or deletes one
 * song: its file, its row and its place in the queue.
 */
public final class DeleteDialog extends BaseDialogFragment implements View.OnClickListener {

	private int target;
	private MusicSet musicSet;
	private Music music;

	public static DeleteDialog newInstance(int target) {
		DeleteDialog dialog = new DeleteDialog();
		Bundle args = new Bundle();
		args.putInt("target", target);
		dialog.setArguments(args);
		return dialog;
	}

	public static DeleteDialog newInstance(MusicSet musicSet) {
		DeleteDialog dialog = new DeleteDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", musicSet);
		dialog.setArguments(args);
		return dialog;
	}

	public static DeleteDialog newInstance(Music music) {
		DeleteDialog dialog = new DeleteDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getInt returns 0 when "target" is missing, so dialogs built for a set or a song never
		// reach the clear-queue branch.
		target = getArguments().getInt("target");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		music = (Music) getArguments().getSerializable("music");
		View layout = inflater.inflate(R.layout.dialog_delete, null);
		TextView message = (TextView) layout.findViewById(R.id.dialog_delete_message);
		if (music != null) {
			message.setText(getString(R.string.dlg_delete_music_message, music.getTitle()));
		} else if (musicSet != null) {
			message.setText(getString(R.string.dlg_delete_set_message, musicSet.getName()));
		} else {
			message.setText(R.string.dlg_clear_queue_message);
		}
		layout.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		layout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first so that either button closes the dialog; the work below still uses the
		// fragment's fields and activity.
		dismiss();
		if (v.getId() != R.id.dialog_button_ok)
			return;
		if (music != null) {
			deleteMusic(music);
		} else if (musicSet != null) {
			// The list is read once before the loop, so deleting rows inside the loop does not
			// change what is iterated. An empty set deletes nothing, but update still runs.
			List<Music> musics = PlaylistManager.getInstance().getMusicList(musicSet);
			for (Music m : musics)
				deleteMusic(m);
		} else if (target == 3) {
			MusicPlayService.clearQueue(activity);
		}
		MusicPlayService.update(activity);
	}

	private void deleteMusic(Music m) {
		// The result of delete is ignored, so the song's rows and its queue entry are removed even
		// when the file stays on disk.
		new File(m.getPath()).delete();
		PlaylistManager.getInstance().deleteMusic(m);
		MusicPlayService.removeMusic(activity, m);
	}
}

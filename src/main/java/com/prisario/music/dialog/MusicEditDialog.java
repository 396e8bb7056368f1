/*
 * Needs a Serializable "music" argument set by the caller, since this class has no factory.
 * onCreateView fills the three fields from it. OK writes the trimmed text into that song object,
 * stores it, and tells MusicPlayService to refresh. Cancel only dismisses.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * Edits the title, artist and album of the song in the "music" argument.
 */
public final class MusicEditDialog extends BaseDialogFragment implements View.OnClickListener {

	private Music music;
	private EditText titleEdit;
	private EditText artistEdit;
	private EditText albumEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View layout = inflater.inflate(R.layout.dialog_music_edit, null);
		titleEdit = (EditText) layout.findViewById(R.id.music_edit_title);
		artistEdit = (EditText) layout.findViewById(R.id.music_edit_artist);
		albumEdit = (EditText) layout.findViewById(R.id.music_edit_album);
		titleEdit.setText(music.getTitle());
		artistEdit.setText(music.getArtist());
		albumEdit.setText(music.getAlbum());
		layout.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		layout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			// Only outer spaces are trimmed; a field left blank stores an empty string rather than
			// keeping the old value.
			music.setTitle(titleEdit.getText().toString().trim());
			music.setArtist(artistEdit.getText().toString().trim());
			music.setAlbum(albumEdit.getText().toString().trim());
			// updateMusic matches the row by id, so changes made on the deserialized copy reach
			// the stored song.
			PlaylistManager.getInstance().updateMusic(music);
			MusicPlayService.update(activity);
		}
		dismiss();
	}
}

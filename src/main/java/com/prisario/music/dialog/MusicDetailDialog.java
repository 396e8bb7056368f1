/*
 * A dialog that shows one song's title, album, artist, formatted duration, file size and path. The
 * song comes from the "music" argument and is read in onCreateView. The view is built from it at
 * once, so newInstance must be used to create the dialog. Both buttons close the dialog. The OK
 * button also opens MusicEditDialog for the same song, passing it under the same "music" key.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.lb.library.TimeUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * 显示歌曲详细信息的对话框
 */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

	private Music music;

	public static MusicDetailDialog newInstance(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
		}
		View layout = inflater.inflate(R.layout.dialog_music_detail, null);
		((TextView) layout.findViewById(R.id.tv_music_detail_name)).setText(music.getTitle());
		((TextView) layout.findViewById(R.id.tv_music_detail_album)).setText(music.getAlbum());
		((TextView) layout.findViewById(R.id.tv_music_detail_artist)).setText(music.getArtist());
		((TextView) layout.findViewById(R.id.tv_music_detail_duration)).setText(TimeUtils.formatDuration(music.getDuration()));
		((TextView) layout.findViewById(R.id.tv_music_detail_size)).setText(Formatter.formatFileSize(getActivity(), music.getSize()));
		((TextView) layout.findViewById(R.id.tv_music_detail_path)).setText(music.getPath());
		layout.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		layout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the edit dialog is shown, so the two are never on screen
		// together.
		dismiss();
		if (v.getId() == R.id.dialog_button_ok) {
			MusicEditDialog dialog = new MusicEditDialog();
			Bundle args = new Bundle();
			args.putSerializable("music", music);
			dialog.setArguments(args);
			dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
		}
	}

}

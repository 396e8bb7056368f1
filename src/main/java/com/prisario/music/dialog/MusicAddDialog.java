/*
 * A dialog that adds songs to a playlist the user picks from a list. It lists every playlist name
 * followed by a final "create playlist" row. Each factory method fills just one of three argument
 * keys: a single song, a whole set, or a list of songs. onCreateView reads all three keys, so the
 * two that were not given stay null. A tap on an existing playlist adds the songs and shows a
 * toast. A tap on the last row opens NewPlaylistDialog and passes it the same songs.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.NotificationConfig;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.DensityUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

/**
 * 添加歌曲到播放列表的对话框
 */
public final class MusicAddDialog extends BaseDialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Music music;
	private MusicSet playlist;
	private ArrayList musics;

	private ArrayList<MusicSet> playlists;
	private ArrayList<String> itemNames = new ArrayList<String>();

	private ArrayAdapter<String> adapter;
	private NotificationConfig config;

	public static MusicAddDialog newInstance(Music music) {
		MusicAddDialog dialog = new MusicAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	public static MusicAddDialog newInstance(MusicSet musicSet) {
		MusicAddDialog dialog = new MusicAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", musicSet);
		dialog.setArguments(args);
		return dialog;
	}

	public static MusicAddDialog newInstance(ArrayList musics) {
		MusicAddDialog dialog = new MusicAddDialog();
		Bundle args = new Bundle();
		args.putSerializable("musics", musics);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected int getDialogHeight() {
		// Each row counts as 44dp, plus 57dp for the rest of the dialog, plus one pixel per row.
		// With 3 playlists there are 4 rows, so the height is dp2px(4*44+57 = 233) + 4. This reads
		// adapter, so it only works after onCreateView has run.
		return DensityUtils.dp2px(activity, adapter.getCount() * 44 + 57) + adapter.getCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			playlist = (MusicSet) getArguments().getSerializable("set");
			musics = (ArrayList) getArguments().getSerializable("musics");
		}
		config = MyApplication.instance.musicPlayer.getState();
		View layout = inflater.inflate(R.layout.dialog_music_add, null);
		ListView listView = (ListView) layout.findViewById(R.id.music_add_listview);
		// playlists and itemNames share the same order, so positions 0..n-1 map straight to
		// playlists.get(position).
		playlists = PlaylistManager.getInstance().getPlaylists(true);
		// Clearing first keeps entries from doubling when the view is created again, since
		// itemNames is a field that lives as long as the fragment.
		itemNames.clear();
		for (MusicSet playlist : playlists) {
			itemNames.add(playlist.getName());
		}
		// The create-playlist row is always added last, which is why onItemClick treats position
		// itemNames.size() - 1 as "create".
		itemNames.add(getString(R.string.create_playlist));

		adapter = new ArrayAdapter<String>(activity, R.layout.dialog_music_add_item, itemNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// With 2 playlists, itemNames has 3 entries and position 2 is the create row.
		if (position == itemNames.size() - 1) {
			// The list of songs has no matching factory on NewPlaylistDialog here, so the bundle
			// is built by hand with the same "musics" key and target 3.
			if (musics != null) {
				NewPlaylistDialog dialog = new NewPlaylistDialog();
				Bundle args = new Bundle();
				args.putSerializable("musics", musics);
				args.putInt("target", 3);
				dialog.setArguments(args);
				dialog.show(((BaseActivity) activity).getSupportFragmentManager(), null);
			} else {
				NewPlaylistDialog.newInstance(playlist, music, 3)
						.show(((BaseActivity) activity).getSupportFragmentManager(), null);
			}
		} else {
			// If no source was given, added stays false and the "list contains music" toast is
			// shown.
			boolean added = false;
			// Only one source is used, checked in this order: single song, then set, then list.
			// The chosen playlist is playlists.get(position), which is valid because the create
			// row was handled above.
			if (music != null) {
				added = PlaylistManager.getInstance().addMusicToPlaylist(music.getId(),
						playlists.get(position).getId());
			} else if (playlist != null) {
				added = PlaylistManager.getInstance().addMusicSetToPlaylist(playlist, playlists.get(position));
			} else if (musics != null) {
				added = PlaylistManager.getInstance().addMusicsToPlaylist(musics, playlists.get(position));
			}
			// The player service is told to refresh whether or not anything was added.
			MusicPlayService.update(activity);
			showToast(added ? R.string.set_fav_tips : R.string.list_contains_music);
			// An ActivityEdit host is told its playlists changed so it can reload what it shows.
			if (activity instanceof ActivityEdit) {
				((ActivityEdit) activity).onPlaylistChanged();
			}
		}
	}
}

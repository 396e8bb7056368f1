package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several songs of a set. Model 0 edits the set: the picked songs go to a playlist through
 * MusicAddDialog, or leave the set when it is a playlist. Model 1 lists the songs not yet in the set
 * and adds the picked ones to it.
 */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener {
	private MusicSet musicSet;
	private int model;
	private List<Music> musics;
	private ListView listView;
	private CheckBox selectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		musicSet = (MusicSet) getIntent().getSerializableExtra("set");
		model = getIntent().getIntExtra("model", 0);
		listView = (ListView) findViewById(R.id.edit_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		selectAll = (CheckBox) findViewById(R.id.edit_select_all);
		selectAll.setOnClickListener(this);
		View add = findViewById(R.id.edit_add_to_list);
		View remove = findViewById(R.id.edit_remove);
		add.setOnClickListener(this);
		remove.setOnClickListener(this);
		// Only playlists (ids above 0) hold songs that can be taken out.
		remove.setVisibility(model == 0 && musicSet.getId() > 0 ? View.VISIBLE : View.GONE);
		((TextView) add).setText(model == 1 ? R.string.edit_add_songs : R.string.add_to_list);
		refreshList();
	}

	/** Reloads the songs and clears the picks. */
	public void refreshList() {
		musics = PlaylistManager.getInstance().getMusicList(musicSet);
		if (model == 1) {
			List<Music> inSet = musics;
			musics = PlaylistManager.getInstance().getMusicList(new MusicSet(-1, getString(R.string.all_music), 0));
			musics.removeAll(inSet);
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (Music music : musics) {
			titles.add(music.getTitle());
		}
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, titles));
		selectAll.setChecked(false);
	}

	/** A playlist got songs from here (MusicAddDialog); the set may be that playlist. */
	public void onPlaylistChanged() {
		refreshList();
	}

	private ArrayList<Music> getPicked() {
		ArrayList<Music> picked = new ArrayList<Music>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < musics.size(); i++) {
			if (checked.get(i)) {
				picked.add(musics.get(i));
			}
		}
		return picked;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_select_all) {
			for (int i = 0; i < musics.size(); i++) {
				listView.setItemChecked(i, selectAll.isChecked());
			}
			return;
		}
		ArrayList<Music> picked = getPicked();
		if (picked.isEmpty()) {
			return;
		}
		if (v.getId() == R.id.edit_remove) {
			for (Music music : picked) {
				PlaylistManager.getInstance().removeMusicFromPlaylist(music.getId(), musicSet.getId());
			}
			MusicPlayService.update(this);
			refreshList();
		} else if (model == 0) {
			MusicAddDialog.newInstance(picked).show(getSupportFragmentManager(), null);
		} else {
			boolean added = PlaylistManager.getInstance().addMusicsToPlaylist(picked, musicSet);
			MusicPlayService.update(this);
			ToastUtils.show(this, added ? R.string.set_fav_tips : R.string.list_contains_music);
			finish();
		}
	}
}

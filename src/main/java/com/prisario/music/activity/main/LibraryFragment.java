package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.PlaylistMenuPopup;
import com.prisario.music.dialog.SortDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.widget.BackgroundTaskRunner;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library page: all music, recently played, then the artists, albums and folders, each
 * group under its title. A row opens the set's songs; its menu button opens the set's menu.
 */
public final class LibraryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int[] GROUP_IDS = {-4, -5, -6};
	private static final int[] GROUP_NAMES = {R.string.artists, R.string.albums, R.string.folders};
	private final List rows = new ArrayList();
	private ArrayAdapter adapter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_library, null);
		view.findViewById(R.id.library_menu).setOnClickListener(this);
		view.findViewById(R.id.library_sort).setOnClickListener(this);
		adapter = new ArrayAdapter(activity, 0, rows) {
			@Override
			public boolean isEnabled(int position) {
				return getItem(position) instanceof MusicSet;
			}

			@Override
			public int getItemViewType(int position) {
				return isEnabled(position) ? 0 : 1;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View row, ViewGroup parent) {
				return getRow(position, row);
			}
		};
		ListView listView = (ListView) view.findViewById(R.id.library_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	private View getRow(int position, View row) {
		Object item = rows.get(position);
		if (!(item instanceof MusicSet)) {
			if (row == null) {
				row = activity.getLayoutInflater().inflate(R.layout.main_library_header, null);
			}
			((TextView) row).setText((String) item);
			return row;
		}
		MusicSet set = (MusicSet) item;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.main_library_item, null);
			row.findViewById(R.id.library_item_menu).setOnClickListener(this);
		}
		// a folder shows the last part of its path, as its song list does
		((TextView) row.findViewById(R.id.library_item_title)).setText(set.getId() == -6
				? new File(set.getName()).getName() : set.getName());
		((TextView) row.findViewById(R.id.library_item_extra)).setText(set.getCount() + " "
				+ activity.getString(R.string.des_all_music));
		row.findViewById(R.id.library_item_menu).setTag(set);
		return row;
	}

	@Override
	protected Object loadInBackground() {
		PlaylistManager manager = PlaylistManager.getInstance();
		List list = new ArrayList();
		list.add(new MusicSet(-1, activity.getString(R.string.all_music), manager.getMusicCount(-1)));
		list.add(new MusicSet(-2, activity.getString(R.string.recent_play), manager.getMusicCount(-2)));
		for (int i = 0; i < GROUP_IDS.length; i++) {
			List sets = manager.getMusicSets(GROUP_IDS[i]);
			if (!sets.isEmpty()) {
				list.add(activity.getString(GROUP_NAMES[i]));
				list.addAll(sets);
			}
		}
		return list;
	}

	@Override
	protected void onDataLoaded(Object data) {
		rows.clear();
		rows.addAll((List) data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void registerListeners() {
		BackgroundTaskRunner.loadData(this);
	}

	@Override
	public void onPageShown() {
		BackgroundTaskRunner.loadData(this);
	}

	@Override
	public void onMusicListChanged() {
		BackgroundTaskRunner.loadData(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((ActivityMain) activity).showFragment(MusicSetFragment.newInstance((MusicSet) rows.get(position)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.library_menu:
			((ActivityMain) activity).openMenu();
			break;
		case R.id.library_sort:
			SortDialog.newInstance(PlaylistManager.getInstance().getSortMode()).show(getFragmentManager(), null);
			break;
		case R.id.library_item_menu:
			new PlaylistMenuPopup((BaseActivity) activity, (MusicSet) v.getTag()).show(v);
			break;
		}
	}
}

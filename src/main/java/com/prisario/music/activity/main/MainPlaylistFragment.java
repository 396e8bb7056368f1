/*
 * Lists the user's playlists below a fixed header that shows counts for two built-in sets and a
 * create button, and lets rows be reordered by dragging. createView builds the views and starts a
 * load with BackgroundTaskRunner.loadData. loadInBackground supplies the PlaylistManager list, and
 * onDataLoaded stores it and updates the counts. The shared playlists field is read by
 * PlaylistAdapter and by RefreshPlaylistsTask; drop reorders it. Header and row clicks open a
 * MusicSetFragment carrying the chosen MusicSet under the "set" key.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.widget.BackgroundTaskRunner;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.List;

/**
 * Shows the header entries and a drag-sortable list of playlists. The drop(int,int) method receives
 * drops.
 */
public final class MainPlaylistFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DropListener {
    /**
     * Null until onDataLoaded runs; PlaylistAdapter reads it directly and treats null as an empty
     * list, and drop reorders it in place.
     */
    List<MusicSet> playlists;
    LayoutInflater inflater;
    /**
     * Built once in createView as a space plus the all-music label, and appended to every count in
     * the header and in each row.
     */
    String countSuffix;
    private PlaylistAdapter adapter;
    private DragSortListView listView;
    private TextView recentAddCountView;
    private TextView listCountView;
    private TextView favouriteCountView;

    /**
     * Redraws any rows already bound, then queues a save of the current order; adapter is still
     * null if the view has not been created.
     */
    @Override
    public final void onPageShown() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        BackgroundTaskRunner.runTask(new RefreshPlaylistsTask(this));
    }

    @Override
    public final View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        inflater = layoutinflater;
        countSuffix = " " + activity.getString(R.string.des_all_music);
        View view = layoutinflater.inflate(R.layout.main_fragment_playlist, null);
        listView = (DragSortListView) view.findViewById(R.id.music_list);
        listView.setDropListener(this);
        listView.setOnItemClickListener(this);
        View headerView = layoutinflater.inflate(R.layout.main_fragment_playlist_header, null);
        recentAddCountView = (TextView) headerView.findViewById(R.id.playlist_recent_add_count);
        listCountView = (TextView) headerView.findViewById(R.id.playlist_list_count);
        favouriteCountView = (TextView) headerView.findViewById(R.id.playlist_favourite_count);
        headerView.findViewById(R.id.create_new_playlist).setOnClickListener(this);
        headerView.findViewById(R.id.playlist_recent_add).setOnClickListener(this);
        headerView.findViewById(R.id.playlist_favourite).setOnClickListener(this);
        // The header becomes list position 0, so each playlist row sits one position past its
        // index in playlists, which onItemClick undoes.
        listView.addHeaderView(headerView);
        adapter = new PlaylistAdapter(this);
        listView.setAdapter(adapter);
        // The adapter shows zero rows until this load fills playlists.
        BackgroundTaskRunner.loadData(this);
        return view;
    }

    // moves the dropped playlist and renumbers the sort order of all of them
    @Override
    public final void drop(int from, int to) {
        // The dropped entry moves and entries between shift by one. E.g. A,B,C with 0 dropped on
        // 2 gives B,C,A, then sort indices 1,2,3, shown and stored at once.
        playlists.add(to, playlists.remove(from));
        // Numbering starts at 1, and every entry is renumbered, not just the moved range, so the
        // stored order has no gaps.
        for (int i = 0; i < playlists.size(); i++) {
            MusicSet musicset = playlists.get(i);
            musicset.setSortIndex(i + 1);
        }
        adapter.notifyDataSetChanged();
        // The task reads playlists when it runs, so it saves whatever order the list holds at that
        // moment.
        BackgroundTaskRunner.runTask(new RefreshPlaylistsTask(this));
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Replaces the list wholesale; the raw cast relies on loadInBackground returning the List
        // from getPlaylists.
        playlists = (List) data;
        adapter.notifyDataSetChanged();
        // Both header counts are fetched again from PlaylistManager on each load; -3 and 1 are the
        // same ids that the header clicks put into their MusicSet.
        recentAddCountView.setText(PlaylistManager.getInstance().getMusicCount(-3) + countSuffix);
        favouriteCountView.setText(PlaylistManager.getInstance().getMusicCount(1) + countSuffix);
        // getCount counts only playlists, not the header, so five playlists show "(5)".
        listCountView.setText("(" + adapter.getCount() + ")");
    }

    @Override
    protected final Object loadInBackground() {
        return PlaylistManager.getInstance().getPlaylists(false);
    }

    @Override
    public final void registerListeners() {
        BackgroundTaskRunner.loadData(this);
    }

    @Override
    public final void onClick(View view) {
        MusicSet musicset;
        MusicSetFragment musicsetfragment;
        Bundle bundle;
        // The two header entries build a MusicSet on the spot from a fixed id, the localized name
        // and a count of 0, instead of looking one up; the create entry opens a dialog.
        switch (view.getId()) {
            case R.id.playlist_recent_add:
                musicset = new MusicSet(-3, getString(R.string.recent_add), 0);
                musicsetfragment = new MusicSetFragment();
                bundle = new Bundle();
                bundle.putSerializable("set", musicset);
                musicsetfragment.setArguments(bundle);
                ((ActivityMain) activity).showFragment(musicsetfragment);
                break;
            case R.id.playlist_favourite:
                musicset = new MusicSet(1, getString(R.string.my_favorite), 0);
                musicsetfragment = new MusicSetFragment();
                bundle = new Bundle();
                bundle.putSerializable("set", musicset);
                musicsetfragment.setArguments(bundle);
                ((ActivityMain) activity).showFragment(musicsetfragment);
                break;
            case R.id.create_new_playlist:
                NewPlaylistDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // A tap on position 3 opens playlists.get(2), the third playlist.
            MusicSet musicset = adapter.getPlaylist(position - 1);
            MusicSetFragment musicsetfragment = new MusicSetFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", musicset);
            musicsetfragment.setArguments(bundle);
            ((ActivityMain) activity).showFragment(musicsetfragment);
        }
    }
}

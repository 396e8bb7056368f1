/*
 * Shows the player's current queue in a drag-sortable list, under a header that shows the play
 * mode. Reordering and refreshing are sent to MusicPlayService rather than done on local data, and
 * row clicks go to a PlayOnItemClickListener. The SongAdapter holds the rows and is refreshed when
 * the fragment is told the list changed. The back bar appears only when the fragment is hosted by
 * ActivityMain.
 */
package com.prisario.music.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.notification.PlayMode;
import com.prisario.music.service.MusicPlayService;
import com.mobeta.android.dslv.DragSortListView;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public class PlaylistFragment extends BaseFragment implements DragSortListView.DropListener
{
	private DragSortListView listView;
	private SongAdapter adapter;

	private TextView titleText;
	private ImageView modeImage;

	@Override
	public final void onPageShown()
	{
		MusicPlayService.refreshQueue(activity);
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.main_fragment_current_list, null);

		listView = (DragSortListView) view
				.findViewById(R.id.playlist_draglistview);
		listView.setDropListener(this);
		adapter = new SongAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlayOnItemClickListener(this));

		view.findViewById(R.id.playlist_iv_save).setOnClickListener(
				new ShowInputDialogListener(this));

		view.findViewById(R.id.playlist_iv_clean).setOnClickListener(
				new ShowModeDialogListener(this));

		titleText = (TextView) view.findViewById(R.id.current_list_title);
		modeImage = (ImageView) view.findViewById(R.id.current_list_mode);
		modeImage.setOnClickListener(new ChangeModeClickListener(this));
		// updateTitle reads adapter.getCount, so it has to run after the adapter is created above.
		updateTitle();

		if (activity instanceof ActivityMain)
		{
			View backLayout = view.findViewById(R.id.layout_top);
			backLayout.setVisibility(View.VISIBLE);
			backLayout.findViewById(R.id.current_list_back)
					.setOnClickListener(new BackClickListener(this));
		}

		return view;
	}

	@Override
	public void drop(int from, int to)
	{
		// The from and to positions go to the service unchanged; nothing is moved locally.
		MusicPlayService.moveMusic(activity, from, to);
	}

	@Override
	public final void onMusicChanged(Music music)
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void updateTitle()
	{
		PlayMode mode = getPlayer().getPlayMode();
		modeImage.setImageResource(mode.getIconRes());
		String modeName = activity.getString(mode.getNameRes());
		// Mode 0 shows only the mode name; any other mode appends the music_queue text formatted
		// with the count, for example 12 for a twelve-song queue.
		if (mode.getMode() != 0)
			titleText.setText(modeName + " "
					+ activity.getString(R.string.music_queue, adapter.getCount()));
		else
			titleText.setText(modeName);
	}

	@Override
	public final void onMusicListChanged()
	{
		// The count is read after the refresh, so it is current. Unlike updateTitle, this leaves
		// the title alone in mode 0 and does not update the icon.
		adapter.refresh();
		PlayMode mode = getPlayer().getPlayMode();
		if (mode.getMode() != 0)
		{
			String modeName = activity.getString(mode.getNameRes());
			titleText.setText(modeName + " "
					+ activity.getString(R.string.music_queue, adapter.getCount()));
		}
	}
}

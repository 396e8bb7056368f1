/*
 * A popup menu of actions for one song within a given playlist. show() builds the menu, sizes it
 * to the longest label and places it just below the target view, right-aligned to it. The menu
 * holds resource ids, and MusicItemMenuAdapter copies each id into its row's view id. onItemClick
 * switches on that id to enqueue the song, add it to a list, set it as a ringtone, edit its
 * artwork, show its details, share it, or remove or delete it. Playlist id -2 and any positive id
 * count as removable lists; any other id gets "delete file" instead.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicIntents;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicItemPopup extends BasePopupWindow implements AdapterView.OnItemClickListener {

	private Music music;
	private MusicSet playlist;
	private FragmentManager fragmentManager;

	public MusicItemPopup(BaseActivity activity, Music music, MusicSet playlist) {
		super(activity);
		this.music = music;
		this.playlist = playlist;
		fragmentManager = activity.getSupportFragmentManager();
	}

	@Override
	public void show(View target) {
		super.show(target);

		LayoutInflater inflater = LayoutInflater.from(activity);
		ListView listView = (ListView) inflater.inflate(R.layout.popupwindow_list, null);
		ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(R.string.operation_enqueue);
		items.add(R.string.add_to_list);
		items.add(R.string.dlg_ringtone2);
		items.add(R.string.dlg_manage_artwork);
		items.add(R.string.dlg_song_detail);
		items.add(R.string.dlg_share);
		// For playlist id -2 or any positive id, the song can only be removed from the list. For
		// any other id, the last item deletes the file.
		if ((playlist.getId() == -2) || (playlist.getId() > 0)) {
			items.add(R.string.dlg_remove);
		} else {
			items.add(R.string.dlg_delete_file);
		}
		listView.setAdapter(new MusicItemMenuAdapter(this, items, inflater));
		listView.setOnItemClickListener(this);

		String maxStr = "";
		// The longest label is picked by character count, and a tie keeps the earlier one. Its
		// measured width sets the popup's width.
		for (int i = 0; i < items.size(); i++) {
			String str = activity.getString(items.get(i));
			maxStr = maxStr.length() >= str.length() ? maxStr : str;
		}

		TextView textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
		textView.setText(maxStr);
		// measure(0, 0) passes UNSPECIFIED in both directions, so the row reports its natural size
		// without any parent limits.
		textView.measure(0, 0);
		int width = textView.getMeasuredWidth() + DensityUtils.dp2px(activity, 20);
		// The height is one row height per item plus a divider between each pair. For 7 items that
		// is 7 rows and 6 dividers.
		int height = textView.getMeasuredHeight() * items.size() + (items.size() - 1) * listView.getDividerHeight();

		popupWindow.setContentView(listView);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		// The x position puts the popup's right edge 8dp inside the target's right edge. The y
		// position puts the popup just below the target.
		popupWindow.showAtLocation(listView, Gravity.LEFT | Gravity.TOP, location[0] + target.getWidth() - width
				- DensityUtils.dp2px(activity, 8), location[1] + target.getHeight());
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		popupWindow.dismiss();
		// v.getId() is the string resource id that MusicItemMenuAdapter set on the row, so each
		// case matches a menu label.
		switch (v.getId()) {
		case R.string.dlg_song_detail:
			MusicDetailDialog.newInstance(music).show(fragmentManager, null);
			break;
		case R.string.dlg_remove:
			// Playlist -2 uses removeMusic with the song id and fixed 0L and -1 arguments. A
			// positive id removes the song from that one playlist.
			if (playlist.getId() == -2) {
				PlaylistManager.getInstance().removeMusic(music.getId(), 0L, -1);
			} else if (playlist.getId() > 0) {
				PlaylistManager.getInstance().removeMusicFromPlaylist(music.getId(), playlist.getId());
				// If the song leaves playlist 1 while it is playing, the service is sent an update
				// action so its view of the current song refreshes.
				if (playlist.getId() == 1
						&& music.equals(BaseActivity.getPlayer().getCurrentMusic())) {
					MusicPlayService.sendAction(activity, "opraton_action_update_music", null);
				}
			}
			MusicPlayService.update(activity);
			break;
		case R.string.dlg_delete_file:
			DeleteDialog.newInstance(music).show(fragmentManager, null);
			break;
		case R.string.dlg_remove_all:
			if (playlist.getId() == -2) {
				PlaylistManager.getInstance().removeMusic(0, 0L, -1);
			} else if (playlist.getId() > 0) {
				PlaylistManager.getInstance().clearPlaylist(playlist);
			}
			MusicPlayService.update(activity);
			break;
		case R.string.operation_enqueue:
			MusicPlayService.enqueue(activity, music);
			break;
		case R.string.dlg_ringtone2:
			boolean success = MusicIntents.setRingtone(activity, music.getId());
			ToastUtils.show(activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			break;
		case R.string.dlg_manage_artwork:
			// The artwork request starts from the song id with 0 and an empty string. The album
			// and artist names are filled in afterwards.
			ArtworkRequest request = new ArtworkRequest(0, music.getId(), "");
			request.albumName = music.getAlbum();
			request.artistName = music.getArtist();
			ArtworkEditDialog.newInstance(request).show(fragmentManager, null);
			break;
		case R.string.dlg_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
			intent.setType("audio/*");
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dlg_share)));
			break;
		case R.string.add_to_list:
			MusicAddDialog.newInstance(music).show(fragmentManager, null);
			break;
		}
	}

}

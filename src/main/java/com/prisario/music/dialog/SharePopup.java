/*
 * A small popup menu for the current song with three actions: share, add to a playlist, and add to
 * favourites. show() sizes it to the widest label in pixels and places it above the target view,
 * right-aligned to it. SharePopupAdapter sets each row's view id to its string resource id.
 * onItemClick switches on that id. Adding to favourites uses playlist id 1, and on success it
 * refreshes the service and the playing song.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;

public final class SharePopup extends BasePopupWindow implements AdapterView.OnItemClickListener {

	private Music music;

	public SharePopup(BaseActivity activity, Music music) {
		super(activity);
		this.music = music;
	}

	@Override
	public void show(View target) {
		super.show(target);

		LayoutInflater inflater = LayoutInflater.from(activity);
		ListView listView = (ListView) inflater.inflate(R.layout.popupwindow_list, null);
		ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(R.string.slidingmenu_share);
		items.add(R.string.add_to_list);
		items.add(R.string.add_to_favourite);
		listView.setAdapter(new SharePopupAdapter(this, items, inflater));
		listView.setOnItemClickListener(this);

		TextView textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
		Paint paint = textView.getPaint();

		String maxStr = "";
		for (int i = 0; i < items.size(); i++) {
			String str = activity.getString(items.get(i));
			// The labels are compared by their width in pixels with the row's own Paint, not by
			// character count. A strictly wider label replaces the current one, so a tie keeps the
			// earlier label.
			maxStr = paint.measureText(maxStr) < paint.measureText(str) ? str : maxStr;
		}

		textView.setText(maxStr);
		textView.measure(0, 0);
		// 30dp is added to the measured text width as room around the label.
		int width = textView.getMeasuredWidth() + DensityUtils.dp2px(activity, 30);
		// The height is one row per item plus the dividers between rows. For 3 items that is 3
		// rows and 2 dividers.
		int height = textView.getMeasuredHeight() * items.size() + (items.size() - 1) * listView.getDividerHeight();

		popupWindow.setContentView(listView);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		int[] location = new int[2];
		target.getLocationOnScreen(location);
		// The y position is the target's top minus the popup height, so the popup opens just above
		// the target.
		popupWindow.showAtLocation(listView, Gravity.LEFT | Gravity.TOP, location[0] + target.getWidth() - width
				- DensityUtils.dp2px(activity, 8), location[1] - height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		switch (view.getId()) {
		case R.string.dlg_song_detail:
			MusicDetailDialog.newInstance(music).show(activity.getSupportFragmentManager(), null);
			break;
		case R.string.dlg_remove:
			MusicPlayService.enqueue(activity, music);
			break;
		case R.string.slidingmenu_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
			intent.setType("audio/*");
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.slidingmenu_share)));
			break;
		case R.string.add_to_list:
			MusicAddDialog.newInstance(music).show(activity.getSupportFragmentManager(), null);
			break;
		case R.string.add_to_favourite:
			// addMusicToPlaylist returns false when the song is already in playlist 1, which shows
			// the "list contains music" toast instead.
			boolean success = PlaylistManager.getInstance().addMusicToPlaylist(music.getId(), 1);
			if (success) {
				ToastUtils.show(activity, R.string.set_fav_tips);
				MusicPlayService.update(activity);
				// If the song just added is the one playing, the service is sent an update action
				// so its view of that song refreshes.
				if (music.equals(MyApplication.instance.musicPlayer.getState().getMusic())) {
					MusicPlayService.sendAction(activity, "opraton_action_update_music", null);
				}
			} else {
				ToastUtils.show(activity, R.string.list_contains_music);
			}
			break;
		}
	}

}

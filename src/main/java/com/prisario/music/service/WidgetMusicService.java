/*
 * Serves the widget list's rows from a snapshot of the app player's play queue. The system calls
 * onDataSetChanged to take a fresh copy, and getCount and getViewAt read only that copy; each row
 * shows a title and carries a fill-in intent with ACTION_PLAY_AT and its position.
 */
package com.prisario.music.service;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

/**
 * The rows of WidgetList's list: the play queue. A row's fill-in intent plays its song through
 * MusicPlayService.
 */
public class WidgetMusicService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new QueueViewsFactory(getPackageName());
	}

	static final class QueueViewsFactory implements RemoteViewsFactory {
		private final String packageName;
		private ArrayList<Music> musicList = new ArrayList<Music>();

		QueueViewsFactory(String packageName) {
			this.packageName = packageName;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// Copying keeps the count and positions fixed until the next refresh even if the
			// service edits the queue meanwhile.
			musicList = new ArrayList<Music>(MyApplication.instance.musicPlayer.getPlayQueue().getMusicList());
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			return musicList.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			RemoteViews views = new RemoteViews(packageName, R.layout.widget_list_item);
			views.setTextViewText(R.id.widget_item_title, musicList.get(position).getTitle());
			Intent fillInIntent = new Intent(MusicPlayService.ACTION_PLAY_AT);
			// The same int extra that playAt sends, so a tap plays the song at this row's queue
			// position.
			fillInIntent.putExtra(MusicPlayService.EXTRA_DATA, position);
			views.setOnClickFillInIntent(R.id.widget_item_title, fillInIntent);
			return views;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, and hasStableIds is false because moves and removals shift songs
			// between positions.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}

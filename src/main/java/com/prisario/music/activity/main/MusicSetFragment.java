/*
 * Shows the songs of one MusicSet in a drag-sortable list and keeps the playing-row marker in step
 * with the player. The set comes from the fragment arguments, and createView builds and wires the
 * views. BackgroundTaskRunner.loadData leads to loadInBackground and onDataLoaded, which stores
 * musicList for the adapter to read. Drops reorder musicList in place, and a SaveOrderRunnable
 * stores that order. Clicks open the edit screen, start the set playing, or go back.
 */
package com.prisario.music.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlayStateView;
import com.mobeta.android.dslv.DragSortListView;
import com.prisario.music.widget.BackgroundTaskRunner;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.List;

public final class MusicSetFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        DragSortListView.DropListener
{
  private DragSortListView listView;
  MusicSet musicSet;
  List<Music> musicList;
  private MusicListAdapter adapter;
  private View emptyView;
  /**
   * True only when this set is the one the player is playing; rows are marked as playing only
   * then.
   */
  private boolean isCurrentSet;
  LayoutInflater inflater;
  private View panel;
  /**
   * Bound to the looper of the thread that creates the fragment; used only for the delayed reload
   * in onMusicChanged.
   */
  private Handler handler = new Handler();

  /**
   * The set travels as a serializable under the key set, which createView reads back.
   */
  public static MusicSetFragment newInstance(MusicSet musicSet)
  {
    MusicSetFragment f = new MusicSetFragment();
    Bundle b = new Bundle();
    b.putSerializable("set", musicSet);
    f.setArguments(b);
    return f;
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup container, Bundle b)
  {
    Bundle args = getArguments();

    if (args != null)
      musicSet = (MusicSet) args.getSerializable("set");

    this.inflater = inflater;
    isCurrentSet = musicSet != null && musicSet.equals(getPlayer().getCurrentSet());

    View view = inflater.inflate(R.layout.main_fragment_music, null);
    listView = (DragSortListView) view.findViewById(R.id.music_list);
    adapter = new MusicListAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // Only sets with a positive id can be reordered; the adapter hides drag handles by the same
    // rule.
    listView.setDragEnabled(musicSet.getId() > 0);
    listView.setDropListener(this);

    emptyView = view.findViewById(R.id.music_empty_layout);
    panel = view.findViewById(R.id.pannel);
    panel.setOnClickListener(this);
    View modeLayout = view.findViewById(R.id.mode_layout);
    // These sets show a header with a back button and the set title instead of the mode bar
    if (musicSet.getId() == -5 || musicSet.getId() == -4
            || musicSet.getId() == -6
            || musicSet.getId() == -8)
    {
      ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.flipper);
      panel.setBackgroundResource(R.color.color_bg_1);
      View image = flipper.findViewById(R.id.album_tip_image);
      TextView textView = (TextView) flipper.findViewById(R.id.album_tip_text);
      flipper.showNext();
      image.setOnClickListener(this);
      // For set -6 the name is a path, so only its last part is shown
      textView.setText(musicSet.getId() == -6 ? new File(musicSet.getName()).getName() : musicSet.getName());
    } else
    {
      panel.setBackgroundResource(R.color.color_bg_2);
      modeLayout.setOnClickListener(this);
    }

    // Positive-id sets also show both add views, which open the edit screen in model 1.
    if (musicSet.getId() > 0)
    {
      View add = view.findViewById(R.id.main_add);
      add.setVisibility(View.VISIBLE);
      add.setOnClickListener(this);

      View addButton = view.findViewById(R.id.add_music);
      addButton.setVisibility(View.VISIBLE);
      addButton.setOnClickListener(this);

    }

    view.findViewById(R.id.main_info_edit).setOnClickListener(this);
    return view;
  }

  /**
   * Called after a row is dropped. The row moves to its new place, rows between shift by one,
   * and the new order is shown and stored at once.
   */
  @Override
  public void drop(int from, int to)
  {
    if (musicList != null)
    {
      // remove returns the moved song, so one statement moves it: moving from 0 to 2 on A, B, C
      // gives B, C, A.
      musicList.add(to, musicList.remove(from));
      adapter.notifyDataSetChanged();
      BackgroundTaskRunner.runTask(new SaveOrderRunnable(this));
    }
  }

  @Override
  public final void onMusicChanged(Music music)
  {
    // indexOf returns -1 for a song not in this set, which clears the marker without marking any
    // row.
    if (isCurrentSet && musicList != null)
    {
      updatePlayState(musicList.indexOf(music));
    }
    // For set -2 the list is reloaded half a second after each song change.
    if (musicSet != null && musicSet.getId() == -2)
      handler.postDelayed(new RefreshRunnable(this), 500);
  }

  /**
   * Repaints only the old and new marked rows, not the whole list, and only those that are on
   * screen. Children are counted from the first visible position, so position 12 with first
   * visible 10 is child 2. A result outside 0 to childCount-1 means the row is off screen, and it
   * picks up playingPosition when getView next binds it.
   */
  private void updatePlayState(int index)
  {
    int old = adapter.playingPosition;
    adapter.setPlayingPosition(index);
    int first = listView.getFirstVisiblePosition();
    int count = listView.getChildCount();
    int pos = old - first;
    if (pos >= 0 && pos < count)
    {
      View oldView = listView.getChildAt(pos);
      PlayStateView playStateView = (PlayStateView) oldView
              .findViewById(R.id.music_item_state);
      playStateView.setPlaying(false);
    }
    pos = index - first;
    if (pos >= 0 && pos < count)
    {
      View newView = listView.getChildAt(pos);
      PlayStateView playStateView = (PlayStateView) newView
              .findViewById(R.id.music_item_state);
      playStateView.setPlaying(true);
    }
  }

  @Override
  protected final void onDataLoaded(Object data)
  {
    // Recomputed by id on each load, so a change of playing set since createView is picked up.
    isCurrentSet = getPlayer().getCurrentSet().getId() == musicSet.getId();
    musicList = (List) data;
    if (isCurrentSet && musicList != null)
      updatePlayState(musicList.indexOf(getPlayer().getCurrentMusic()));

    adapter.notifyDataSetChanged();
    // The adapter counts a null list as empty, so a null or empty list shows the empty view and
    // hides the panel.
    boolean hasMusic = !adapter.isEmpty();
    emptyView.setVisibility(hasMusic ? View.GONE : View.VISIBLE);
    panel.setVisibility(hasMusic ? View.VISIBLE : View.GONE);
  }

  @Override
  protected final Object loadInBackground()
  {
    return PlaylistManager.getInstance().getMusicList(musicSet);
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.main_info_edit:
      {
        Intent intent = new Intent(activity, ActivityEdit.class);
        intent.putExtra("set", musicSet);
        intent.putExtra("model", 0);
        activity.startActivity(intent);
        break;
      }
      case R.id.mode_layout:
      {
        // When another set is playing, playback first switches to this set with no song chosen,
        // and then the next-with-random action is sent.
        if (!isCurrentSet)
          MusicPlayService.playMusicSet(activity, musicSet, null);

        MusicPlayService.sendAction(activity, "music_action_next_with_random");
        break;
      }
      case R.id.album_tip_image:
        activity.onBackPressed();
        break;
      case R.id.main_add:
      case R.id.add_music:
      {
        Intent intent = new Intent(activity, ActivityEdit.class);
        intent.putExtra("set", musicSet);
        intent.putExtra("model", 1);
        activity.startActivity(intent);
      }
      break;
    }
  }

  @Override
  public final void onItemClick(AdapterView parent, View view,
                                int position, long id)
  {
    Music music = adapter.getMusic(position);
    MusicPlayService.playMusicSet(activity, musicSet, music);
  }

  @Override
  public final void onPageShown()
  {
    if (adapter != null)
    {
      if (isCurrentSet && musicList != null)
      {
        int pos = musicList.indexOf(getPlayer().getCurrentMusic());
        updatePlayState(pos);
      }
      adapter.notifyDataSetChanged();
    }
    // The current order is stored on every showing, changed or not.
    BackgroundTaskRunner.runTask(new SaveOrderRunnable(this));
  }

  @Override
  public final void onMusicListChanged()
  {
    BackgroundTaskRunner.loadData(this);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // A resume and a list change both reload the songs in full.
    BackgroundTaskRunner.loadData(this);
  }

}

package com.prisario.music.dialog;

import static com.prisario.music.MusicDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.util.MusicIntents;
import com.prisario.music.util.SleepTimer;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
	private final MusicPlayer player = BaseActivity.getPlayer();
	private ActivityMain a;

	/** The dialog shown last. */
	private Fragment shown() {
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		return all.get(all.size() - 1);
	}

	private void menu(ListView list, int row, int item) throws Exception {
		click(list.getChildAt(row).findViewById(R.id.music_item_menu));
		tapItem(item);
	}

	private void toast(int resId) {
		assertEquals(a.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void songMenusDoTheirActions() throws Exception {
		a = start();
		tap((ListView) a.findViewById(R.id.library_list), 0);
		ListView list = songs();
		menu(list, 0, R.string.operation_enqueue);
		assertEquals("Four", ((Music) player.getPlayQueue().getMusicList().get(0)).getTitle());
		menu(list, 0, R.string.dlg_ringtone2);
		Music four = (Music) list.getItemAtPosition(0);
		toast(MusicIntents.setRingtone(a, four.getId()) ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
		menu(list, 0, R.string.dlg_manage_artwork);
		assertTrue(shown() instanceof ArtworkEditDialog);
		menu(list, 0, R.string.dlg_song_detail);
		assertEquals("Four", text(shown().getView(), R.id.tv_music_detail_name));
		click(inDialog(R.id.dialog_button_ok));
		assertTrue(shown() instanceof MusicEditDialog);
		menu(list, 0, R.string.dlg_share);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("B/four.mp3"));
		menu(list, 0, R.string.dlg_delete_file);
		assertTrue(shown() instanceof DeleteDialog);
		menu(list, 0, R.string.add_to_list);
		tap((ListView) inDialog(R.id.music_add_listview), 0);
		toast(R.string.set_fav_tips);

		a.showPage(2);
		click(a.findViewById(R.id.playlist_favourite));
		menu(songs(), 0, R.string.dlg_remove);
		assertEquals(0, songs().getCount());
		a.showPage(1);
		act();
		ListView queue = (ListView) a.findViewById(R.id.playlist_draglistview);
		menu(queue, 0, R.string.dlg_remove);
		assertEquals(0, queue.getCount());
	}

	@Test
	public void setMenuAndAddToPlaylistDialog() throws Exception {
		a = start();
		ListView library = (ListView) a.findViewById(R.id.library_list);
		menu(library, 4, R.string.operation_play);
		assertEquals("Bob Four", player.getCurrentSet().getName() + " " + player.getCurrentMusic().getTitle());
		menu(library, 3, R.string.operation_enqueue);
		assertEquals(4, player.getPlayQueue().getMusicList().size());
		menu(library, 4, R.string.dlg_manage_artwork);
		assertEquals("Bob", ((ArtworkRequest) shown().getArguments().getSerializable("request")).artistName);
		menu(library, 4, R.string.equize_edit_delete);
		assertTrue(shown() instanceof DeleteDialog);
		menu(library, 4, R.string.add_to_list);
		tap((ListView) inDialog(R.id.music_add_listview), 1);
		name("Bobs");
		MusicSet bobs = (MusicSet) PlaylistManager.getInstance().getPlaylists(false).get(0);
		assertEquals(2, bobs.getCount());

		ArrayList musics = new ArrayList(PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0)));
		MusicAddDialog.newInstance(musics).show(a.getSupportFragmentManager(), null);
		act();
		tap((ListView) inDialog(R.id.music_add_listview), 1);
		toast(R.string.set_fav_tips);
		MusicAddDialog.newInstance(musics).show(a.getSupportFragmentManager(), null);
		act();
		tap((ListView) inDialog(R.id.music_add_listview), 1);
		toast(R.string.list_contains_music);
	}

	@Test
	public void sleepTimerCountsDownAndCancels() throws Exception {
		a = start();
		click(a.findViewById(R.id.library_menu));
		click(a.findViewById(R.id.slidingmenu_sleep));
		click(((android.view.ViewGroup) inDialog(R.id.sleep_item_container)).getChildAt(4).findViewById(R.id.sleep_item_checkbox));
		click(inDialog(R.id.dialog_button_ok));
		assertEquals(a.getString(R.string.sleep_mode_tips, 30), ShadowToast.getTextOfLatestToast());
		assertEquals(30, SleepTimer.getInstance().getSleepMinutes());
		assertTrue(text(a.getWindow().getDecorView(), R.id.slidingmenu_sleep_surplus_time).startsWith("29:5"));
		click(a.findViewById(R.id.slidingmenu_sleep));
		click(((android.view.ViewGroup) inDialog(R.id.sleep_item_container)).getChildAt(12).findViewById(R.id.sleep_item_checkbox));
		click(inDialog(R.id.dialog_button_ok));
		toast(R.string.sleep_close);
		assertEquals(a.getString(R.string.close), text(a.getWindow().getDecorView(), R.id.slidingmenu_sleep_surplus_time));
	}
}

package com.prisario.music.activity.main;

import static com.prisario.music.MusicDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final MusicPlayer player = BaseActivity.getPlayer();
	private ActivityMain a;

	private Fragment page(int i) {
		return a.getSupportFragmentManager().findFragmentByTag("page" + i);
	}

	private static boolean marked(ListView list, int position) {
		return list.getChildAt(position).findViewById(R.id.music_item_state).isShown();
	}

	private void back() throws Exception {
		a.onBackPressed();
		act();
	}

	@Test
	public void sideMenuSwitchesPagesLibraryOpensSetsAndSorts() throws Exception {
		a = start();
		ListView library = (ListView) a.findViewById(R.id.library_list);
		String dir = Environment.getExternalStorageDirectory().getPath();
		assertEquals("All music,Recently played,Artists,Ann,Bob,Albums,First,Second,Folders," + dir + "/A," + dir + "/B",
				rows(library));
		click(a.findViewById(R.id.library_menu));
		assertFalse(shadowOf((View) a.findViewById(R.id.slidingmenu_gift)).getAnimations().isEmpty());
		click(a.findViewById(R.id.slidingmenu_playlist));
		assertTrue(page(2).isVisible() && !page(0).isVisible() && a.getCurrentPage() == 2);
		assertEquals(a.getResources().getColor(R.color.color_theme),
				((TextView) a.findViewById(R.id.slidingmenu_playlist_text)).getCurrentTextColor());
		click(a.findViewById(R.id.slidingmenu_nowplaying));
		assertTrue(page(1).isVisible());
		back();
		assertEquals(0, a.getCurrentPage());

		tap(library, 4);
		assertEquals("Bob", ((TextView) a.findViewById(R.id.album_tip_text)).getText());
		assertEquals("Four,Three", rows(songs()));
		back();
		click(a.findViewById(R.id.library_sort));
		click(((ViewGroup) inDialog(R.id.popup_sort_menu)).getChildAt(1));
		assertEquals(1, PlaylistManager.getInstance().getSortMode());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(library, 0);
		assertTrue(rows(songs()).matches("(One|Two),(One|Two),.*"));
	}

	@Test
	public void songTapPlaysInItsSetAndMarksItShufflesAndADropStays() throws Exception {
		a = start();
		tap((ListView) a.findViewById(R.id.library_list), 0);
		ListView list = songs();
		tap(list, 1);
		assertEquals("One", player.getCurrentMusic().getTitle());
		assertTrue(player.getCurrentSet().getId() == -1 && player.isPlaying() && marked(list, 1) && !marked(list, 0));
		click(a.findViewById(R.id.mode_layout));
		int now = player.getPlayQueue().getCurrentPosition();
		assertTrue(now != 1 && marked(list, now) && !marked(list, 1));

		PlaylistManager manager = PlaylistManager.getInstance();
		manager.addMusicsToPlaylist(manager.getMusicList(player.getCurrentSet()).subList(0, 3), manager.createPlaylist("Mix"));
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		ListView lists = (ListView) page(2).getView().findViewById(R.id.music_list);
		tap(lists, 1);
		assertTrue(songs().getChildAt(0).findViewById(R.id.music_item_drag_image).isShown());
		((DropListener) a.getSupportFragmentManager().findFragmentById(R.id.main_content)).drop(0, 2);
		a.openMenu();
		act();
		back();
		back();
		tap(lists, 1);
		assertEquals("Three,One,Four", rows(songs()));
	}

	@Test
	public void playlistsPageCountsOpensAndEditsPlaylists() throws Exception {
		a = start();
		PlaylistManager.getInstance().addMusicToPlaylist(1, 1);
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		View page = page(2).getView();
		ListView list = (ListView) page.findViewById(R.id.music_list);
		assertEquals("4 songs", text(page, R.id.playlist_recent_add_count));
		assertEquals("1 songs", text(page, R.id.playlist_favourite_count));
		click(page.findViewById(R.id.playlist_recent_add));
		assertEquals(4, songs().getCount());
		back();
		click(page.findViewById(R.id.playlist_favourite));
		assertEquals(1, songs().getCount());
		back();

		click(page.findViewById(R.id.create_new_playlist));
		name(" ");
		assertEquals(a.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
		name(a.getString(R.string.my_favorite));
		assertEquals(a.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		name("Road");
		click(page.findViewById(R.id.create_new_playlist));
		name("Sea");
		assertEquals("(2)", text(page, R.id.playlist_list_count));
		((DropListener) page(2)).drop(0, 1);
		a.showPage(2);
		MusicPlayService.refreshData(a);
		act();
		assertEquals("Sea,Road", rows(list));

		click(list.getChildAt(1).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_rename);
		assertEquals("Sea", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.new_playlist_edittext));
		name("Lake");
		click(list.getChildAt(2).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_delete);
		assertEquals("Lake", rows(list));
		tap(list, 1);
		assertEquals("Lake", ((MusicSetFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content)).musicSet.getName());
	}

	@Test
	public void queuePagePlaysMovesSavesChangesModeAndClears() throws Exception {
		a = start();
		tap((ListView) a.findViewById(R.id.library_list), 0);
		tap(songs(), 0);
		a.showPage(1);
		act();
		View page = page(1).getView();
		ListView queue = (ListView) page.findViewById(R.id.playlist_draglistview);
		assertEquals("Four,One,Three,Two", rows(queue));
		tap(queue, 2);
		assertEquals(a.getResources().getColor(R.color.color_theme),
				((TextView) queue.getChildAt(2).findViewById(R.id.music_item_title)).getCurrentTextColor());
		((DropListener) page(1)).drop(0, 3);
		act();
		assertEquals("One,Three,Two,Four", rows(queue));
		assertEquals("Three", player.getCurrentMusic().getTitle());
		assertEquals("Repeat all (4 songs)", text(page, R.id.current_list_title));
		click(page.findViewById(R.id.current_list_mode));
		assertEquals("Shuffle (4 songs)", text(page, R.id.current_list_title));

		click(page.findViewById(R.id.playlist_iv_save));
		name("Queue");
		assertEquals(a.getString(R.string.equize_save_success), ShadowToast.getTextOfLatestToast());
		assertEquals(4, ((MusicSet) PlaylistManager.getInstance().getPlaylists(false).get(0)).getCount());
		click(page.findViewById(R.id.playlist_iv_clean));
		click(inDialog(R.id.dialog_button_ok));
		assertTrue(queue.getCount() == 0 && !player.isPlaying());
		click(page.findViewById(R.id.current_list_back));
		assertEquals(0, a.getCurrentPage());
	}
}

package com.prisario.music.activity.main;

import static com.prisario.music.MusicDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void sideMenuSwitchesPagesAndLibraryOpensSets() throws Exception {
		ActivityMain a = start();
		ListView library = (ListView) a.findViewById(R.id.library_list);
		String dir = Environment.getExternalStorageDirectory().getPath();
		assertEquals("All music,Recently played,Artists,Ann,Bob,Albums,First,Second,Folders," + dir + "/A," + dir + "/B",
				rows(library));

		click(a.findViewById(R.id.library_menu));
		assertTrue(((DrawerLayout) a.findViewById(R.id.main_drawer)).isDrawerOpen(a.findViewById(R.id.main_menu)));
		assertFalse(shadowOf((View) a.findViewById(R.id.slidingmenu_gift)).getAnimations().isEmpty());
		click(a.findViewById(R.id.slidingmenu_playlist));
		assertEquals(2, a.getCurrentPage());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("page2").isVisible());
		assertFalse(a.getSupportFragmentManager().findFragmentByTag("page0").isVisible());
		int theme = a.getResources().getColor(R.color.color_theme);
		assertEquals(theme, ((TextView) a.findViewById(R.id.slidingmenu_playlist_text)).getCurrentTextColor());
		assertNotEquals(theme, ((TextView) a.findViewById(R.id.slidingmenu_library_text)).getCurrentTextColor());
		click(a.findViewById(R.id.slidingmenu_nowplaying));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("page1").isVisible());
		a.onBackPressed();
		act();
		assertEquals(0, a.getCurrentPage());

		tap(library, 4);
		View set = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		assertEquals("Bob", ((TextView) set.findViewById(R.id.album_tip_text)).getText());
		assertEquals("Four,Three", rows((ListView) set.findViewById(R.id.music_list)));
		a.onBackPressed();
		act();
		assertTrue(library.isShown());

		click(a.findViewById(R.id.library_sort));
		click(((ViewGroup) inDialog(R.id.popup_sort_menu)).getChildAt(1));
		assertEquals(1, PlaylistManager.getInstance().getSortMode());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(library, 0);
		set = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
		assertTrue(rows((ListView) set.findViewById(R.id.music_list)).matches("(One|Two),(One|Two),.*"));
	}

	private static Fragment top(ActivityMain a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private static ListView songs(ActivityMain a) {
		return (ListView) top(a).getView().findViewById(R.id.music_list);
	}

	private static boolean marked(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.music_item_state).isShown();
	}

	@Test
	public void songTapPlaysInItsSetAndMarksItShufflesAndADropStays() throws Exception {
		ActivityMain a = start();
		tap((ListView) a.findViewById(R.id.library_list), 0);
		ListView list = songs(a);
		tap(list, 1);
		MusicPlayer player = BaseActivity.getPlayer();
		assertEquals(-1, player.getCurrentSet().getId());
		assertEquals("One", player.getCurrentMusic().getTitle());
		assertTrue(player.isPlaying());
		assertTrue(marked(list, 1));
		assertFalse(marked(list, 0));
		click(top(a).getView().findViewById(R.id.mode_layout));
		int now = player.getPlayQueue().getCurrentPosition();
		assertNotEquals(1, now);
		assertTrue(marked(list, now));
		assertFalse(marked(list, 1));

		PlaylistManager manager = PlaylistManager.getInstance();
		manager.addMusicsToPlaylist(manager.getMusicList(player.getCurrentSet()).subList(0, 3), manager.createPlaylist("Mix"));
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		tap((ListView) a.findViewById(R.id.music_list), 1);
		assertTrue(((View) songs(a).getChildAt(0).findViewById(R.id.music_item_drag_image)).isShown());
		((DragSortListView.DropListener) top(a)).drop(0, 2);
		a.openMenu();
		act();
		a.onBackPressed();
		a.onBackPressed();
		act();
		tap((ListView) a.findViewById(R.id.music_list), 1);
		assertEquals("Three,One,Four", rows(songs(a)));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void name(String name) throws Exception {
		((EditText) inDialog(R.id.new_playlist_edittext)).setText(name);
		click(inDialog(R.id.dialog_button_ok));
	}

	@Test
	public void playlistsPageCountsOpensAndEditsPlaylists() throws Exception {
		ActivityMain a = start();
		PlaylistManager.getInstance().addMusicToPlaylist(1, 1);
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		View page = top(a).getView();
		ListView list = (ListView) page.findViewById(R.id.music_list);
		assertEquals("4 songs", text(page, R.id.playlist_recent_add_count));
		assertEquals("1 songs", text(page, R.id.playlist_favourite_count));
		click(page.findViewById(R.id.playlist_recent_add));
		assertEquals(4, songs(a).getCount());
		a.onBackPressed();
		click(page.findViewById(R.id.playlist_favourite));
		assertEquals(1, songs(a).getCount());
		a.onBackPressed();

		click(page.findViewById(R.id.create_new_playlist));
		name(" ");
		assertEquals(a.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
		name(a.getString(R.string.my_favorite));
		assertEquals(a.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		name("Road");
		click(page.findViewById(R.id.create_new_playlist));
		name("Sea");
		assertEquals("Road,Sea", rows(list));
		assertEquals("(2)", text(page, R.id.playlist_list_count));
		((DragSortListView.DropListener) top(a)).drop(0, 1);
		a.showPage(2);
		MusicPlayService.refreshData(a);
		act();
		assertEquals("Sea,Road", rows(list));

		click(list.getChildAt(1).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_rename);
		assertEquals("Sea", ((EditText) inDialog(R.id.new_playlist_edittext)).getText().toString());
		name("Lake");
		click(list.getChildAt(2).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_delete);
		assertEquals("Lake", rows(list));
		tap(list, 1);
		assertEquals("Lake", ((MusicSetFragment) top(a)).musicSet.getName());
	}

	@Test
	public void queuePagePlaysMovesSavesChangesModeAndClears() throws Exception {
		ActivityMain a = start();
		tap((ListView) a.findViewById(R.id.library_list), 0);
		tap(songs(a), 0);
		a.showPage(1);
		act();
		View page = a.getSupportFragmentManager().findFragmentByTag("page1").getView();
		ListView queue = (ListView) page.findViewById(R.id.playlist_draglistview);
		assertEquals("Four,One,Three,Two", rows(queue));
		tap(queue, 2);
		MusicPlayer player = BaseActivity.getPlayer();
		assertEquals("Three", player.getCurrentMusic().getTitle());
		int theme = a.getResources().getColor(R.color.color_theme);
		assertEquals(theme, ((TextView) queue.getChildAt(2).findViewById(R.id.music_item_title)).getCurrentTextColor());
		((DragSortListView.DropListener) a.getSupportFragmentManager().findFragmentByTag("page1")).drop(0, 3);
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
		assertEquals(0, queue.getCount());
		assertFalse(player.isPlaying());
		click(page.findViewById(R.id.current_list_back));
		assertEquals(0, a.getCurrentPage());
	}
}

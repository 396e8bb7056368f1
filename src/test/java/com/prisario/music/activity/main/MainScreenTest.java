/*
 * Robolectric tests of the main screen, each starting from MusicDevice.start(): four songs by Ann
 * and Bob in two folders, scanned, with ActivityMain launched. Steps go through MusicDevice's
 * click, tap and act, so services, background loads and frames settle after every action. Pages
 * are fragments tagged page0 to page2, and a set's songs open over the page in main_content. Small
 * helpers read what a user would see: a row's playing mark, a highlighted menu text, the last
 * added fragment and where a row's Menu button sits.
 */
package com.prisario.music.activity.main;

import static com.prisario.music.MusicDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.*;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The shared player, read to check what a tap made play.
	 */
	private final MusicPlayer player = BaseActivity.getPlayer();
	private ActivityMain a;

	private Fragment page(int i) {
		return a.getSupportFragmentManager().findFragmentByTag("page" + i);
	}

	private static boolean marked(ListView list, int row) {
		// A row counts as marked when its state view is shown; rows are the list's child views, so
		// the row has to be on screen.
		return list.getChildAt(row).findViewById(R.id.music_item_state).isShown();
	}

	/** The row's Menu button sits at the row's right end (its padding aside), as on every row. */
	private static boolean menuAtRight(ListView list, int row) {
		View menu = list.getChildAt(row).findViewById(R.id.music_item_menu);
		// True when the gap to the right of the button is smaller than the button's own width,
		// which leaves room for the row's padding.
		return ((View) menu.getParent()).getWidth() - menu.getRight() < menu.getWidth();
	}

	private Fragment shown() {
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		// The fragment added last, such as a dialog that a row menu opened.
		return all.get(all.size() - 1);
	}

	private static void menu(ListView list, int row, int item) throws Exception {
		click(list.getChildAt(row).findViewById(R.id.music_item_menu));
		// Opens the row's menu popup, then taps the item named by that string.
		tapItem(item);
	}

	private boolean highlighted(int textId) {
		// The chosen item's text takes the theme colour.
		return a.getResources().getColor(R.color.color_theme) == ((TextView) v(textId)).getCurrentTextColor();
	}

	private void back() throws Exception {
		a.onBackPressed();
		act();
	}

	@Test
	public void sideMenuSwitchesPagesLibraryOpensSetsAndSorts() throws Exception {
		a = start();
		ListView library = (ListView) v(R.id.library_list);
		// Headers and sets in order; folder rows end in the folder names, while the path before
		// them depends on the storage folder.
		assertTrue(rows(library).matches("All music,Recently played,Artists,Ann,Bob,Albums,First,Second,Folders,.*/A,.*/B"));
		click(v(R.id.library_menu));
		// Opening the menu starts an animation on the gift item.
		assertFalse(shadowOf(v(R.id.slidingmenu_gift)).getAnimations().isEmpty());
		click(v(R.id.slidingmenu_playlist));
		assertTrue(page(2).isVisible() && !page(0).isVisible() && a.getCurrentPage() == 2);
		assertTrue(highlighted(R.id.slidingmenu_playlist_text));
		click(v(R.id.slidingmenu_nowplaying));
		assertTrue(page(1).isVisible() && highlighted(R.id.slidingmenu_nowplaying_text) && !highlighted(R.id.slidingmenu_playlist_text));
		// Back from another page returns to page 0 and moves the highlight to the library item.
		back();
		assertTrue(a.getCurrentPage() == 0 && highlighted(R.id.slidingmenu_library_text) && !highlighted(R.id.slidingmenu_nowplaying_text));

		// Row 4 is the artist Bob; his songs open over the page sorted by title, Four before
		// Three.
		tap(library, 4);
		assertEquals("Bob", text(a.getWindow().getDecorView(), R.id.album_tip_text));
		assertEquals("Four,Three", rows(songs()));
		back();
		click(v(R.id.library_sort));
		// Child 1 of the sort menu is the artist order, mode 1, so All music then lists Ann's two
		// songs first, in either order.
		click(((ViewGroup) inDialog(R.id.popup_sort_menu)).getChildAt(1));
		assertEquals(1, PlaylistManager.getInstance().getSortMode());
		tap(library, 0);
		assertTrue(rows(songs()).matches("(One|Two),(One|Two),.*"));
	}

	@Test
	public void songTapPlaysInItsSetAndMarksItShufflesAndADropStays() throws Exception {
		a = start();
		tap((ListView) v(R.id.library_list), 0);
		ListView list = songs();
		// All music by title is Four, One, Three, Two, so row 1 is One.
		tap(list, 1);
		assertEquals("One", player.getCurrentMusic().getTitle());
		assertTrue(player.getCurrentSet().getId() == -1 && player.isPlaying() && marked(list, 1) && !marked(list, 0));
		click(v(R.id.mode_layout));
		int now = player.getPlayQueue().getCurrentPosition();
		// After the mode tap the playing song sits at a new queue position, and the mark moves
		// from row 1 to that row.
		assertTrue(now != 1 && marked(list, now) && !marked(list, 1));
		a.showFragment(MusicSetFragment.newInstance(player.getCurrentSet()));
		a.getSupportFragmentManager().executePendingTransactions();
		DrawerLayout drawer = (DrawerLayout) v(R.id.main_drawer);
		drawer.openDrawer(GravityCompat.START, false);
		drawer.closeDrawer(GravityCompat.START, false); // shows the playing set again before its songs are loaded
		act();
		assertTrue(marked(songs(), now));

		PlaylistManager manager = PlaylistManager.getInstance();
		// Mix gets the first three songs of the playing set in title order, Four, One, Three;
		// refreshData makes the screens reload.
		manager.addMusicsToPlaylist(manager.getMusicList(player.getCurrentSet()).subList(0, 3), manager.createPlaylist("Mix"));
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		ListView lists = (ListView) page(2).getView().findViewById(R.id.music_list);
		tap(lists, 1);
		// A playlist's songs show a drag handle.
		assertTrue(songs().getChildAt(0).findViewById(R.id.music_item_drag_image).isShown());
		((DropListener) a.getSupportFragmentManager().findFragmentById(R.id.main_content)).drop(0, 2);
		// The drop moved the first song, Four, behind the next two, giving One, Three, Four; act
		// lets the rows rebind.
		act();
		assertTrue(text(songs().getChildAt(0), R.id.music_item_title).equals("One") && menuAtRight(songs(), 0));
		back();
		tap(lists, 1);
		// Reopening Mix shows that order, so the drop was stored.
		assertEquals("One,Three,Four", rows(songs()));
	}

	@Test
	public void playlistsPageCountsOpensAndEditsPlaylists() throws Exception {
		a = start();
		// Song 1 goes into playlist 1, the favourites, so their count reads 1.
		PlaylistManager.getInstance().addMusicToPlaylist(1, 1);
		MusicPlayService.refreshData(a);
		a.showPage(2);
		act();
		View page = page(2).getView();
		ListView list = (ListView) page.findViewById(R.id.music_list);
		// Recently added holds all four scanned songs.
		assertEquals("4 songs 1 songs", text(page, R.id.playlist_recent_add_count) + " " + text(page, R.id.playlist_favourite_count));
		click(v(R.id.playlist_recent_add));
		assertEquals(4, songs().getCount());
		back();
		click(v(R.id.playlist_favourite));
		assertEquals(1, songs().getCount());
		back();

		click(v(R.id.create_new_playlist));
		// A blank name is refused with a toast, the favourites' own name is refused as taken, and
		// a new name creates the list.
		name(" ");
		assertTrue(toasted(R.string.equize_edit_input_error));
		name(a.getString(R.string.my_favorite));
		assertTrue(toasted(R.string.name_exist));
		name("Road");
		click(v(R.id.create_new_playlist));
		name("Sea");
		click(v(R.id.create_new_playlist));
		name("Sky");
		// New lists show in creation order, the count header reads (3), and a new list holds 0
		// songs.
		assertEquals("Road,Sea,Sky (3) 0 songs", rows(list) + " " + text(page, R.id.playlist_list_count) + " " + text(list.getChildAt(1), R.id.music_item_extra));
		((DropListener) page(2)).drop(0, 2);
		// drop(0, 2) moved Road behind the next two.
		act();
		assertTrue(text(list.getChildAt(1), R.id.music_item_title).equals("Sea") && menuAtRight(list, 1));
		assertEquals("Sea,Sky,Road", rows(list));
		String stored = "";
		for (Object set : PlaylistManager.getInstance().getPlaylists(false)) {
			stored += ((MusicSet) set).getName() + ",";
		}
		// The new order is stored, as getPlaylists(false) reads it back.
		assertEquals("Sea,Sky,Road,", stored);
		click(list.getChildAt(1).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_rename);
		// Rename fills the dialog with the list's current name.
		assertEquals("Sea", text(inDialog(R.id.new_playlist_edittext).getRootView(), R.id.new_playlist_edittext));
		name("Lake");
		// Child 0 of the list is not a playlist row, so child 3 is the third list, Road; deleting
		// it leaves Lake and Sky.
		click(list.getChildAt(3).findViewById(R.id.music_item_menu));
		tapItem(R.string.list_delete);
		assertEquals("Lake,Sky", rows(list));
	}

	@Test
	public void queuePagePlaysMovesSavesChangesModeAndClears() throws Exception {
		a = start();
		tap((ListView) v(R.id.library_list), 0);
		// Tapping the first song of All music makes the whole library the queue, in title order.
		tap(songs(), 0);
		a.showPage(1);
		act();
		View page = page(1).getView();
		ListView queue = (ListView) page.findViewById(R.id.playlist_draglistview);
		assertTrue(rows(queue).equals("Four,One,Three,Two") && menuAtRight(queue, 0));
		// Tapping queue row 2 plays Three and turns its title the theme colour.
		tap(queue, 2);
		assertEquals(a.getResources().getColor(R.color.color_theme),
				((TextView) queue.getChildAt(2).findViewById(R.id.music_item_title)).getCurrentTextColor());
		((DropListener) page(1)).drop(0, 3);
		// The drop moved Four to the end; Three keeps playing.
		act();
		assertEquals("One,Three,Two,Four Three", rows(queue) + " " + player.getCurrentMusic().getTitle());
		click(v(R.id.current_list_mode));
		// The mode button changes the mode to shuffle, which the title shows along with the song
		// count.
		assertEquals("Shuffle (4 songs)", text(page, R.id.current_list_title));

		click(v(R.id.playlist_iv_save));
		name("Queue");
		assertTrue(toasted(R.string.equize_save_success));
		// The saved queue is the first stored playlist and holds four songs.
		assertEquals(4, ((MusicSet) PlaylistManager.getInstance().getPlaylists(false).get(0)).getCount());
		click(v(R.id.playlist_iv_clean));
		// Clearing asks first; OK empties the queue and stops playback.
		click(inDialog(R.id.dialog_button_ok));
		assertTrue(queue.getCount() == 0 && !player.isPlaying());
		click(v(R.id.current_list_back));
		// The queue page's back button returns to the library page 0.
		assertEquals(0, a.getCurrentPage());
	}

	@Test
	public void songMenusDoTheirActions() throws Exception {
		a = start();
		tap((ListView) v(R.id.library_list), 0);
		ListView list = songs();
		menu(list, 0, R.string.operation_enqueue);
		Music four = (Music) list.getItemAtPosition(0);
		// Row 0 of All music is Four, and enqueue puts it at the head of the queue.
		assertEquals(four, player.getPlayQueue().getMusicList().get(0));
		menu(list, 0, R.string.dlg_ringtone2);
		assertTrue(toasted(R.string.dlg_ringtone_success));
		// Setting the ringtone stores a default ringtone URI.
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
		menu(list, 0, R.string.dlg_manage_artwork);
		// The artwork dialog gets a request carrying the song's id.
		assertEquals(four.getId(), ((ArtworkRequest) shown().getArguments().getSerializable("request")).id);
		menu(list, 0, R.string.dlg_song_detail);
		assertEquals("Four", text(shown().getView(), R.id.tv_music_detail_name));
		click(inDialog(R.id.dialog_button_ok));
		// OK on the detail dialog leads on to MusicEditDialog.
		assertTrue(shown() instanceof MusicEditDialog);
		menu(list, 0, R.string.dlg_share);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Share sends the song's file as EXTRA_STREAM inside the chooser intent.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("B/four.mp3"));
		menu(list, 0, R.string.dlg_delete_file);
		assertEquals(four, shown().getArguments().getSerializable("music"));
		menu(list, 0, R.string.add_to_list);
		tap((ListView) inDialog(R.id.music_add_listview), 0);
		// Row 0 of the add dialog is the favourites, which answer with their own toast.
		assertTrue(toasted(R.string.set_fav_tips));

		a.showPage(2);
		click(v(R.id.playlist_favourite));
		// In the favourites, remove takes Four out of the set; on the queue page it takes the song
		// out of the queue.
		menu(songs(), 0, R.string.dlg_remove);
		assertEquals(0, songs().getCount());
		a.showPage(1);
		act();
		ListView queue = (ListView) v(R.id.playlist_draglistview);
		menu(queue, 0, R.string.dlg_remove);
		assertEquals(0, queue.getCount());
	}

	@Test
	public void setMenuAndAddToPlaylistDialog() throws Exception {
		a = start();
		ListView library = (ListView) v(R.id.library_list);
		menu(library, 4, R.string.operation_play);
		// Row 4 is Bob: play starts his set from its first song by title, Four.
		assertEquals("Bob Four", player.getCurrentSet().getName() + " " + player.getCurrentMusic().getTitle());
		menu(library, 3, R.string.operation_enqueue);
		// Enqueueing Ann's set, row 3, adds her two songs to Bob's two.
		assertEquals(4, player.getPlayQueue().getMusicList().size());
		menu(library, 4, R.string.dlg_manage_artwork);
		assertEquals("Bob", ((ArtworkRequest) shown().getArguments().getSerializable("request")).artistName);
		menu(library, 4, R.string.equize_edit_delete);
		assertEquals("Bob", ((MusicSet) shown().getArguments().getSerializable("set")).getName());
		menu(library, 4, R.string.add_to_list);
		tap((ListView) inDialog(R.id.music_add_listview), 1);
		name("Bobs");
		// Row 1 of the add dialog asks for a name; the new list Bobs comes first in
		// getPlaylists(false) with Bob's two songs.
		assertEquals(2, ((MusicSet) PlaylistManager.getInstance().getPlaylists(false).get(0)).getCount());

		MusicAddDialog.newInstance(new ArrayList(PlaylistManager.getInstance().getMusicList(new MusicSet(-1, "", 0))))
				.show(a.getSupportFragmentManager(), null);
		act();
		tap((ListView) inDialog(R.id.music_add_listview), 1);
		assertEquals(4, ((MusicSet) PlaylistManager.getInstance().getPlaylists(false).get(0)).getCount());
	}

	@Test
	public void sleepTimerCountsDownAndCancels() throws Exception {
		a = start();
		click(v(R.id.slidingmenu_sleep));
		click(((ViewGroup) inDialog(R.id.sleep_item_container)).getChildAt(4).findViewById(R.id.sleep_item_checkbox));
		click(inDialog(R.id.dialog_button_ok));
		assertEquals(a.getString(R.string.sleep_mode_tips, 30), ShadowToast.getTextOfLatestToast());
		assertEquals(30, SleepTimer.getInstance().getSleepMinutes());
		// Each act() idles the main looper 3 × 200 ms, so the countdown has already moved just
		// below 30:00, to 29:5x.
		assertTrue(text(v(R.id.main_menu), R.id.slidingmenu_sleep_surplus_time).startsWith("29:5"));
		click(v(R.id.slidingmenu_sleep));
		// Child 12 turns the timer off; the toast says so and the menu shows the close text.
		click(((ViewGroup) inDialog(R.id.sleep_item_container)).getChildAt(12).findViewById(R.id.sleep_item_checkbox));
		click(inDialog(R.id.dialog_button_ok));
		assertTrue(toasted(R.string.sleep_close));
		assertEquals(a.getString(R.string.close), text(v(R.id.main_menu), R.id.slidingmenu_sleep_surplus_time));
	}
}

package com.prisario.music.activity.main;

import static com.prisario.music.MusicDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}

/*
 * Keeps three page fragments in one container, with one visible at a time, plus a drawer that
 * holds the menu fragment. The pages are created once and are found again by tag after the
 * activity is recreated, and currentPage survives in the saved state. Set fragments opened over a
 * page sit on the back stack. When that stack empties or the drawer closes, pageShown tells
 * whichever fragment is then in view.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.main.LibraryFragment;
import com.prisario.music.activity.main.MainPlaylistFragment;
import com.prisario.music.activity.main.PlaylistFragment;
import com.prisario.music.activity.main.SlidingMenuFragment;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * The main screen: pages 0 library, 1 the play queue and 2 playlists, one shown at a time, and
 * the side menu (SlidingMenuFragment) in a drawer. showFragment shows a set's songs over the page
 * until Back. The fragment that comes into view, or is seen again when the menu closes, gets
 * onPageShown.
 */
public class ActivityMain extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
	/**
	 * Indexed by page number 0 to 2, and each element is also registered under the tag "page" plus
	 * its index.
	 */
	private final BaseFragment[] pages = new BaseFragment[3];
	/**
	 * Index into pages of the visible page, saved under "page" so that it survives recreation.
	 */
	private int currentPage;
	private DrawerLayout drawer;
	private SlidingMenuFragment menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentManager fm = getSupportFragmentManager();
		// On first creation the fragments are built here; after recreation the fragment manager
		// has already restored them, so they are only looked up by tag.
		if (savedInstanceState == null) {
			pages[0] = new LibraryFragment();
			pages[1] = new PlaylistFragment();
			pages[2] = new MainPlaylistFragment();
			FragmentTransaction t = fm.beginTransaction().add(R.id.main_menu, new SlidingMenuFragment(), "menu");
			for (int i = 0; i < pages.length; i++) {
				t.add(R.id.main_content, pages[i], "page" + i);
				// Only page 0 starts visible, which matches currentPage's default of 0.
				if (i != 0) {
					t.hide(pages[i]);
				}
			}
			// commitNow runs the transaction at once, so the lookup of "menu" below already finds
			// the fragment just added.
			t.commitNow();
		} else {
			currentPage = savedInstanceState.getInt("page");
			for (int i = 0; i < pages.length; i++) {
				pages[i] = (BaseFragment) fm.findFragmentByTag("page" + i);
			}
		}
		// Looked up in both branches, since after recreation the menu is a restored instance.
		menu = (SlidingMenuFragment) fm.findFragmentByTag("menu");
		fm.addOnBackStackChangedListener(this);
		drawer = (DrawerLayout) findViewById(R.id.main_drawer);
		drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				menu.animateGift();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				pageShown();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", currentPage);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** Shows page 0 library, 1 the queue or 2 playlists, closing any set shown over the page. */
	public void showPage(int page) {
		FragmentManager fm = getSupportFragmentManager();
		// Pops every back stack entry, which removes any set fragment shown over the page and
		// undoes the hide from showFragment, before the two pages swap.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.beginTransaction().hide(pages[currentPage]).show(pages[page]).commitNow();
		currentPage = page;
		// Keeps the menu's selected tab in step with the page now shown.
		menu.selectTab(page);
		pages[page].onPageShown();
	}

	/** Shows the fragment over the current page; Back returns to the page. */
	public void showFragment(Fragment fragment) {
		// Uses commit rather than commitNow, because commitNow does not accept a transaction added
		// to the back stack. Back pops this entry, and that shows the hidden page again.
		getSupportFragmentManager().beginTransaction().hide(pages[currentPage])
				.add(R.id.main_content, fragment).addToBackStack(null).commit();
	}

	public void openMenu() {
		drawer.openDrawer(GravityCompat.START);
	}

	public void closeMenu() {
		drawer.closeDrawer(GravityCompat.START);
	}

	@Override
	public void onBackStackChanged() {
		// Only an empty stack means a page is back in view; pushes and pops that leave entries do
		// nothing here.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			pageShown();
		}
	}

	private void pageShown() {
		FragmentManager fm = getSupportFragmentManager();
		// While the stack has entries, the fragment found in the content container is the most
		// recently added set; otherwise it is the current page. The instanceof test also passes
		// over null.
		Fragment top = fm.getBackStackEntryCount() > 0 ? fm.findFragmentById(R.id.main_content) : pages[currentPage];
		if (top instanceof BaseFragment) {
			((BaseFragment) top).onPageShown();
		}
	}

	@Override
	public void onBackPressed() {
		// The order matters: an open drawer closes first, then a non-library page with no set open
		// returns to the library, and only after that does the default Back run, which pops a set
		// or leaves.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			closeMenu();
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && currentPage != 0) {
			showPage(0);
		} else {
			super.onBackPressed();
		}
	}
}

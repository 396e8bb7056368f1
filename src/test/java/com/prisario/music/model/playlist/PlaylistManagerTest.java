/*
 * Tests how PlaylistManager groups, sorts, tracks recent plays and manages playlists, using empty
 * files on disk. scan() adds one song per call and sleeps 5 ms in between, so the songs get
 * distinct add times, and set -3 and sort mode 3 order by those times. titles() turns a list of
 * songs or sets into one space-separated string, with each set written as its name followed by its
 * count, so each assert compares a whole list at once. The negative set ids used here list all
 * songs (-1), recent plays (-2), newest first (-3), and songs by artist (-4), album (-5) and
 * folder (-6). Positive ids are playlists.
 */
package com.prisario.music.model.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
	private final PlaylistManager pm = PlaylistManager.getInstance();

	/** Scans in songs "title/artist/album/folder", one scan (and add time) per argument. */
	private List scan(String... songs) throws Exception {
		for (String song : songs) {
			// The split gives title, artist, album and folder in that order, and the file is
			// stored at folder/title.mp3, so folder grouping depends on the parent directory.
			String[] s = song.split("/");
			File file = new File(MyApplication.instance.getFilesDir(), s[3] + "/" + s[0] + ".mp3");
			file.getParentFile().mkdirs();
			file.createNewFile();
			pm.addScannedMusic(Collections.singletonList(new Music(0, s[0], s[1], s[2], file.getPath(), 1, 1)));
			Thread.sleep(5);
		}
		// The scan returns the list for set -1, which in sort mode 0 comes out in title order.
		return pm.getMusicList(new MusicSet(-1, null, 0));
	}

	private static String titles(List musics) {
		StringBuilder sb = new StringBuilder();
		for (Object o : musics) {
			// A set's count is joined straight onto its name, so artist X with two songs reads
			// "X2".
			sb.append(o instanceof Music ? ((Music) o).getTitle() : ((MusicSet) o).getName() + ((MusicSet) o).getCount())
					.append(' ');
		}
		// trim removes the trailing space, and an empty list gives an empty string.
		return sb.toString().trim();
	}

	private String list(int id, String name) {
		return titles(pm.getMusicList(new MusicSet(id, name, 0)));
	}

	@Test
	public void eachSetListsItsSongs() throws Exception {
		// Scanning in this order gives the add times b, then a, then c, so newest first reads "c a
		// b".
		List all = scan("b/X/P/f1", "a/Y/P/f2", "c/X/Q/f1");
		File f1 = new File(MyApplication.instance.getFilesDir(), "f1");
		assertEquals("a b c", titles(all));
		assertEquals("b c", list(-4, "X"));
		assertEquals("a b", list(-5, "P"));
		assertEquals("b c", list(-6, f1.getPath()));
		assertEquals("c a b", list(-3, null));
		assertEquals("X2 Y1", titles(pm.getMusicSets(-4)));
		assertEquals("P2 Q1", titles(pm.getMusicSets(-5)));
		assertEquals(f1.getPath() + "2", titles(pm.getMusicSets(-6)).split(" ")[0]);
		assertEquals(3, pm.getMusicCount(-1));
		assertEquals(3, pm.getMusicCount(-3));

		// The plays go b, c, a, and the recent list puts the latest first, giving "a c b".
		pm.addRecentPlay(((Music) all.get(1)).getId());
		Thread.sleep(5);
		pm.addRecentPlay(((Music) all.get(2)).getId());
		Thread.sleep(5);
		pm.addRecentPlay(((Music) all.get(0)).getId());
		assertEquals("a c b", list(-2, null));
		// c leaves only the recent list, since it still appears in the full list below. Called
		// with an id of 0, the same method empties the recent list.
		pm.removeMusic(((Music) all.get(2)).getId(), 0L, -1);
		assertEquals("a b", list(-2, null));
		assertEquals(2, pm.getMusicCount(-2));
		pm.removeMusic(0, 0L, -1);
		assertEquals(0, pm.getMusicCount(-2));

		// sort modes: 1 artist, 2 album, 3 newest first, 0 title
		pm.setSortMode(1);
		// Artist order puts X's songs b and c before Y's song a.
		assertEquals("b c a", list(-1, null));
		pm.setSortMode(2);
		// Within album P, b stays ahead of a, which is their scan order, and album Q's c comes
		// last.
		assertEquals("b a c", list(-1, null));
		pm.setSortMode(3);
		assertEquals("c a b", list(-1, null));
		// Sort mode 3 also orders grouped lists, so artist X shows c, the newer song, first.
		assertEquals("c b", list(-4, "X"));
		pm.setSortMode(0);

		// an edited song moves to its new group; a deleted one leaves every list
		Music a = (Music) all.get(0);
		// Once the update is saved, a joins artist X and Y has no songs left, so X is the only
		// artist set, with 3 songs.
		a.setArtist("X");
		pm.updateMusic(a);
		assertEquals("X3", titles(pm.getMusicSets(-4)));
		// a is put into playlist 1 before it is deleted, so the zero count checks that deleting
		// also clears playlist entries.
		pm.addMusicToPlaylist(a.getId(), 1);
		pm.deleteMusic(a);
		assertEquals("b c", list(-1, null));
		assertEquals(0, pm.getMusicCount(1));
	}

	@Test
	public void playlistsKeepTheirNamesOrderAndSongs() throws Exception {
		List all = scan("a/X/P/f", "b/X/P/f", "c/X/P/f");
		MusicSet one = pm.createPlaylist("one");
		MusicSet two = pm.createPlaylist("two");
		// New playlists get ids above 1. getPlaylists(true) lists playlist 1 first, and
		// getPlaylists(false) leaves it out.
		assertTrue(one.getId() > 1 && two.getId() > 1);
		assertEquals("one0 two0", titles(pm.getPlaylists(false)));
		assertEquals(1, ((MusicSet) pm.getPlaylists(true).get(0)).getId());
		assertTrue(pm.isNameExists("one"));
		pm.renamePlaylist(one, "three");
		assertFalse(pm.isNameExists("one"));
		assertTrue(pm.isNameExists("three"));
		one.setSortIndex(2);
		two.setSortIndex(1);
		// A lower sort index comes first, so two (1) is listed before three (2).
		pm.savePlaylistOrder(Arrays.asList(one, two));
		assertEquals("two0 three0", titles(pm.getPlaylists(false)));

		// adding answers false when nothing was new
		assertTrue(pm.addMusicToPlaylist(((Music) all.get(1)).getId(), one.getId()));
		assertFalse(pm.addMusicToPlaylist(((Music) all.get(1)).getId(), one.getId()));
		// This returns true because a and c are new, even though b is already in the playlist. The
		// next call returns false because both of its songs are already there.
		assertTrue(pm.addMusicsToPlaylist(all, one));
		assertFalse(pm.addMusicsToPlaylist(all.subList(0, 2), one));
		// Adding the full set returns false because all three songs are already in the playlist,
		// while artist X going into playlist 1 adds all three.
		assertFalse(pm.addMusicSetToPlaylist(new MusicSet(-1, null, 0), one));
		assertTrue(pm.addMusicSetToPlaylist(new MusicSet(-4, "X", 0), new MusicSet(1, null, 0)));
		// A playlist keeps the order songs were added in: b first, then a and c.
		assertEquals("b a c", list(one.getId(), null));
		assertEquals("two0 three3", titles(pm.getPlaylists(false)));
		assertEquals(3, pm.getMusicCount(one.getId()));
		assertEquals(3, pm.getMusicCount(1));

		List order = pm.getMusicList(one);
		Collections.reverse(order);
		pm.saveMusicOrder(order, one.getId());
		// Saving an order for set -1 leaves the full list in title order under sort mode 0.
		pm.saveMusicOrder(order, -1);
		assertEquals("c a b", list(one.getId(), null));
		assertEquals("a b c", list(-1, null));

		pm.removeMusicFromPlaylist(((Music) all.get(0)).getId(), one.getId());
		assertEquals("c b", list(one.getId(), null));
		pm.clearPlaylist(new MusicSet(1, null, 0));
		assertEquals(0, pm.getMusicCount(1));
		// Deleting the playlist also removes its song entries and frees the name two.
		pm.addMusicsToPlaylist(all, two);
		pm.deletePlaylist(two);
		assertEquals("three2", titles(pm.getPlaylists(false)));
		assertEquals(0, pm.getMusicCount(two.getId()));
		assertFalse(pm.isNameExists("two"));
	}
}

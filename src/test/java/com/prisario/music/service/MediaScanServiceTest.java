/*
 * Runs the media scan on a storage directory registered with MusicDevice and checks which files
 * become library songs and which tags they get. The files are empty, and their tags come from
 * ShadowMediaMetadataRetriever, keyed by path. Calling onHandleIntent directly runs the scan on
 * the test thread, so the results can be asserted straight away. A second scan checks that nothing
 * is added twice and that songs whose files are gone are dropped.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.prisario.music.MusicDevice;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playlist.PlaylistManager;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaScanServiceTest {

	/**
	 * Parent folders are created first, so nested paths such as Music/x/01.mp3 can be made.
	 */
	private static File place(File dir, String name) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	public void scanFindsAudioFilesWithTheirTagsOnce() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		// Registering the directory as a volume puts it in the scan's search.
		MusicDevice.addVolume(dir);
		String tagged = place(dir, "Music/x/01.mp3").getPath();
		ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_TITLE, "Song");
		ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
		ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ALBUM, "First");
		ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// The upper-case FLAC extension still counts as audio, while the txt and jpg files below
		// do not, so the scan finds 2 files.
		File untagged = place(dir, "Music/plain.FLAC");
		place(dir, "notes.txt");
		place(dir, "Music/cover.jpg");

		MediaScanService service = Robolectric.setupService(MediaScanService.class);
		service.onHandleIntent(null);
		assertTrue(MediaScanService.isFinished());
		assertEquals(2, MediaScanService.getFoundCount());
		List all = PlaylistManager.getInstance().getMusicList(new MusicSet(-1, null, 0));
		assertEquals(2, all.size());
		Music plain = (Music) all.get(0);
		Music song = (Music) all.get(1);
		// A file with no tags falls back to its file name without the extension as the title and
		// to the unknown_artist string as the artist.
		assertEquals("plain " + service.getString(R.string.unknown_artist), plain.getTitle() + " " + plain.getArtist());
		assertEquals(untagged.getPath(), plain.getPath());
		assertEquals("Song Band First 2000", song.getTitle() + " " + song.getArtist() + " " + song.getAlbum()
				+ " " + song.getDuration());

		// a second scan adds nothing twice and drops the song whose file is gone
		place(dir, "new.ogg");
		untagged.delete();
		service.onHandleIntent(null);
		// The count is again 2 (01.mp3 and new.ogg), so it counts files found in this scan, not a
		// running total.
		assertEquals(2, MediaScanService.getFoundCount());
		all = PlaylistManager.getInstance().getMusicList(new MusicSet(-1, null, 0));
		assertEquals("new", ((Music) all.get(0)).getTitle());
		// The tagged song is the same stored entry, kept rather than added again.
		assertEquals(song, all.get(1));
		assertEquals(2, all.size());

		// Resetting the scan state sets the found count back to 0.
		MediaScanService.resetScanState();
		assertEquals(0, MediaScanService.getFoundCount());
	}
}

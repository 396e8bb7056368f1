/*
 * Robolectric tests of library helpers: FileUtils.getExtension, deleteRecursively and createFile
 * on a temporary folder, TimeUtils.formatDuration, and ScreenUtils.getDialogWidth under a set
 * screen configuration. The tests check only return values and the files the helpers leave behind.
 */
package com.lb.library;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getExtensionIsSuffixFromLastInnerDot() {
		// The last dot of the file name counts, even when folders in the path hold dots, so the
		// suffix is ".mp3".
		assertEquals(".mp3", FileUtils.getExtension("/music/a.b/song.x.mp3"));
		// An extension needs a dot that is not the first character and has text after it: a
		// leading dot, a trailing dot, no dot or null all give the empty string.
		assertEquals("", FileUtils.getExtension(".nomedia"));
		assertEquals("", FileUtils.getExtension("song."));
		assertEquals("", FileUtils.getExtension("song"));
		assertEquals("", FileUtils.getExtension(null));
	}

	@Test
	public void deleteRecursivelyRemovesTree() throws IOException {
		File root = tmp.newFolder("r");
		new File(root, "a/b").mkdirs();
		new File(root, "a/b/f").createNewFile();
		new File(root, "g").createNewFile();
		FileUtils.deleteRecursively(root);
		assertFalse(root.exists());
	}

	@Test
	public void createFileMakesFolderOrFileAndOverrideReplaces() throws IOException {
		String base = tmp.getRoot() + "/x/";
		// A path ending in a slash makes a folder; a plain path makes the file together with its
		// missing parent folder.
		FileUtils.createFile(base + "dir/", false);
		assertTrue(new File(base + "dir").isDirectory());
		File f = new File(base + "y/f.txt");
		FileUtils.createFile(f.getPath(), false);
		assertTrue(f.isFile());
		Files.write(f.toPath(), "data".getBytes());
		// Without override an existing file is left alone and keeps its 4 bytes; with override it
		// is replaced by an empty file.
		FileUtils.createFile(f.getPath(), false);
		assertEquals(4, f.length());
		FileUtils.createFile(f.getPath(), true);
		assertTrue(f.isFile());
		assertEquals(0, f.length());
	}

	@Test
	public void formatDurationIsMinutesAndSeconds() {
		assertEquals("0:00", TimeUtils.formatDuration(0));
		// Seconds are truncated, so 9999 ms reads 0:09, but a nonzero value under a second, even
		// -5, reads 0:01; minutes are not folded into hours, so 3725000 ms is 62:05.
		assertEquals("0:01", TimeUtils.formatDuration(400));
		assertEquals("0:01", TimeUtils.formatDuration(-5));
		assertEquals("0:09", TimeUtils.formatDuration(9999));
		assertEquals("62:05", TimeUtils.formatDuration(3725000));
		assertEquals("1:10", TimeUtils.formatDuration(70000));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void dialogWidthFactorFollowsOrientation() {
		Context c = RuntimeEnvironment.getApplication();
		// 1080 px at 480 dpi is 2.25 in: 0.88
		assertEquals(950, ScreenUtils.getDialogWidth(c));
		// In landscape the width becomes the 640 dp side, 1920 px at xxhdpi, and 1920 × 0.6 is
		// 1152; portrait gave 1080 × 0.88 = 950.4, cut to 950.
		RuntimeEnvironment.setQualifiers("+land");
		// landscape: 1920 px at 480 dpi is 4 in: 0.6
		assertEquals(1152, ScreenUtils.getDialogWidth(c));
	}
}

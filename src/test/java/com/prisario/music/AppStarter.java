/*
 * Runs the whole app once as a Robolectric test with native graphics, relying on MusicDevice for
 * the device and the user's taps. Each click is followed by act(), so services started by a tap,
 * background loads and frames finish before the next step; the scan screen's intent is taken from
 * the main screen and built by hand. The final window is then drawn into a bitmap and its visible
 * texts are walked.
 */
package com.prisario.music;

import static com.prisario.music.MusicDevice.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.ScanMusicActivity;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: mvn -q test -Dtest=AppStarter -Dmusic.dir=DIR. The device holds a storage
 * volume at DIR; the user opens the menu, taps Scan and goes back; the main screen is saved to
 * target/screen.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

	@Test
	public void start() throws Exception {
		// A relative path, "music" by default, is resolved from the working directory, so the
		// volume and the media info get the same full paths.
		File dir = new File(System.getProperty("music.dir", "music")).getAbsoluteFile();
		addVolume(dir);
		addMediaInfo(dir);
		ActivityMain activity = launch();
		click(activity.findViewById(R.id.library_menu));
		click(activity.findViewById(R.id.slidingmenu_scan));
		// Robolectric does not start the activity the main screen asked for, so the intent is
		// taken from the shadow and built into a running scan screen.
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// act() runs the MediaScanService the scan screen started, along with any other started
		// services, and lets the results reach the screens before going back.
		act();
		click(scan.findViewById(R.id.scan_back));

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
		printTexts(decor);
	}

	/** Media info for each file under file. */
	private static void addMediaInfo(File file) {
		// listFiles gives null for a plain file or a folder it can't list, which ends the
		// recursion and registers that path as a song.
		File[] files = file.listFiles();
		if (files == null) {
			MusicDevice.addMediaInfo(file);
		} else {
			for (File child : files) {
				addMediaInfo(child);
			}
		}
	}

	private static void printTexts(View view) {
		// Only shown, non-empty TextViews are printed; everything else is searched depth first in
		// child order, and views of other kinds are skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

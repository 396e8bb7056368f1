/*
 * Reads the default display's metrics and the current configuration to report screen dimensions
 * and orientation. getDialogWidth scales the screen width by a factor chosen from the screen's
 * physical width in inches and the orientation.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getDialogWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Pixels divided by dots per inch gives the physical width in inches, which picks the band
		// below.
		float size = (float) metrics.widthPixels / metrics.densityDpi;
		float factor = 0.5F;
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Bands are checked from narrowest up. 1080 px at 480 dpi is 2.25 inches, which falls in
		// the second band, so portrait uses 0.88 and returns 950 after truncation.
		if (size <= 2.0F) {
			factor = isLandscape ? 0.7F : 0.9F;
		} else if (size <= 2.25F) {
			factor = isLandscape ? 0.68F : 0.88F;
		} else if (size <= 3.75F) {
			factor = isLandscape ? 0.62F : 0.8F;
		} else if (size <= 4.8F) {
			factor = isLandscape ? 0.6F : 0.7F;
		} else {
			// Screens wider than 4.8 inches get the smallest share of their width.
			factor = isLandscape ? 0.5F : 0.6F;
		}
		return (int) (metrics.widthPixels * factor);
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	public static int getMinScreenSide(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Gives the shorter side, whichever way the display is currently turned.
		return Math.min(metrics.heightPixels, metrics.widthPixels);
	}
	
	
	public static  boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	
	/**
	 * Orientations other than landscape and portrait make both this and isLandscape return false.
	 */
	public static  boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	

}

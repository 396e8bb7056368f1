package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Window settings shared by every BaseDialog. Sizes are in pixels.
 */
public class BaseDialogParams {
	public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	public float dimAmount = 0.5F;
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public Drawable background;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	/**
	 * The activity's toString() followed by these params' hash, so that every dialog of one
	 * activity has a key starting with the activity's toString().
	 */
	public final String getKey(Context context) {
		return context.toString() + hashCode();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + width;
		result = prime * result + height;
		result = prime * result + Float.floatToIntBits(dimAmount);
		result = prime * result + (cancelable ? 1231 : 1237);
		result = prime * result + (canceledOnTouchOutside ? 1231 : 1237);
		return result;
	}
}

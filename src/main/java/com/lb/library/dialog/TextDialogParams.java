/*
 * Public configuration fields read by TextDialog, with a hash over part of them combined with the
 * base params hash.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class TextDialogParams extends BaseDialogParams {
	/**
	 * A null title, message, customView or pair of button texts leaves that section out of the
	 * dialog. Sizes and paddings are read as pixels.
	 */
	public String titleText;
	public int titleTextSize;
	public int titleBackgroundColor;
	public int titleTextColor;
	public int titleDividerColor;
	public int horizontalPadding;
	public String messageText;
	public float messageTextSize;
	public int messageBackgroundColor;
	public int messageTextColor;
	public String negativeText;
	public String positiveText;
	public View customView;
	public Drawable positiveBackground;
	public Drawable negativeBackground;
	public float buttonTextSize;
	public int buttonBackgroundColor;
	public int buttonTextColor;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public int dividerColor;
	public int messageVerticalPadding;
	/**
	 * Each field is folded in as 31 times the running value plus the field, with null strings and
	 * a null view adding 0. Text sizes, paddings, button drawables and listeners are left out, so
	 * params differing only in those hash alike.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		// Starts from the base class hash, so whatever it covers also counts.
		int result = super.hashCode();
		result = prime
				* result
				+ ((messageText == null) ? 0 : messageText.hashCode());
		result = prime * result + messageBackgroundColor;
		result = prime * result + messageTextColor;
		result = prime * result
				+ ((positiveText == null) ? 0 : positiveText.hashCode());
		result = prime * result
				+ ((customView == null) ? 0 : customView.hashCode());
		result = prime * result + buttonBackgroundColor;
		result = prime * result + titleDividerColor;
		result = prime * result + dividerColor;
		result = prime * result
				+ ((negativeText == null) ? 0 : negativeText.hashCode());
		result = prime * result + buttonTextColor;
		result = prime * result
				+ ((titleText == null) ? 0 : titleText.hashCode());
		result = prime * result + titleBackgroundColor;
		result = prime * result + titleTextColor;
		return result;
	}
	
	
}

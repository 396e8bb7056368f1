/*
 * Holds reusable state sets for StateListDrawable and builds a selector that tints only pressed,
 * enabled views.
 */
package com.lb.library;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class StateDrawables {

	public static final int[] enabledState = { android.R.attr.state_enabled };
	public static final int[] pressedEnabledState = { android.R.attr.state_pressed,
			android.R.attr.state_enabled };
	public static final int[] selectedState = { android.R.attr.state_selected };
	public static final int[] checkedState = { android.R.attr.state_checked };
	/**
	 * A negated attribute id matches when that state is absent, so this set and disabledState
	 * match unchecked and disabled views.
	 */
	public static final int[] uncheckedState = { -android.R.attr.state_checked };
	public static final int[] disabledState = { -android.R.attr.state_enabled };
	
	public static Drawable createSelectorDrawable() {
		StateListDrawable d = new StateListDrawable();
		// Order matters because StateListDrawable uses the first matching set. If the enabled
		// entry came first, the pressed tint would never show.
		d.addState(pressedEnabledState, new ColorDrawable(0x1A000000));
		d.addState(StateDrawables.enabledState, new ColorDrawable(Color.TRANSPARENT));
		return d;	
}


}

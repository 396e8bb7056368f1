package com.prisario.music.activity.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup over a screen. Subclasses call show first, then fill popupWindow and show it at the
 * target; a tap outside closes it.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
	protected BaseActivity activity;
	protected PopupWindow popupWindow;

	public BasePopupWindow(BaseActivity activity) {
		this.activity = activity;
		popupWindow = new PopupWindow(activity);
	}

	public void show(View target) {
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onDismiss() {
	}
}

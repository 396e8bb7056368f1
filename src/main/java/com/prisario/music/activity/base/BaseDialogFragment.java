/*
 * Base for the app's dialog fragments. It keeps the host activity from onAttach, removes the title
 * and sizes the window on each start, and subclasses may override the height.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.lb.library.ScreenUtils;
import com.lb.library.ToastUtils;

/**
 * A dialog without a title, ScreenUtils.getDialogWidth wide and getDialogHeight high.
 */
public abstract class BaseDialogFragment extends DialogFragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The size is set in onStart, when the dialog's window exists. The width comes from
		// ScreenUtils and the height from the overridable getDialogHeight.
		getDialog().getWindow().setLayout(ScreenUtils.getDialogWidth(activity), getDialogHeight());
	}

	protected int getDialogHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public void showToast(int resId) {
		ToastUtils.show(activity, resId);
	}
}

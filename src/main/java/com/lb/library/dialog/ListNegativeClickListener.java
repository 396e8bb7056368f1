package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ListNegativeClickListener implements View.OnClickListener {
	final ListDialog dialog;
	private final ListDialogParams params;
	
	
	ListNegativeClickListener(ListDialog baseDialog,
			ListDialogParams listDialogParams) {
		this.dialog = baseDialog;
		this.params = listDialogParams;
	}

	/**
	 * When a listener is set, it gets BUTTON_NEGATIVE and owns the dismissal. Otherwise the click
	 * just dismisses.
	 */
	@Override
	public final void onClick(View v) {
		if (params.negativeListener != null) {
			params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		} else {
			dialog.dismiss();
		}
	}
}

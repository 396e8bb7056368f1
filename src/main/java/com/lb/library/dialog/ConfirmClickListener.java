package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final TextDialog dialog;
	private final TextDialogParams params;
	
	ConfirmClickListener(TextDialog baseDialog, TextDialogParams textDialogParams) {
		this.dialog = baseDialog;
		this.params = textDialogParams;
	}

	/**
	 * When a listener is set, it gets BUTTON_POSITIVE and must dismiss the dialog itself. Otherwise
	 * the click just dismisses.
	 */
	@Override
	public final void onClick(View v) {
		if (params.positiveListener != null) {
			params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		} else {
			dialog.dismiss();
		}
	}
}

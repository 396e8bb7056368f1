package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final TextDialog dialog;
	private final TextDialogParams params;
	
	
	CancelClickListener(TextDialog baseDialog, TextDialogParams textDialogParams) {
		this.dialog = baseDialog;
		this.params = textDialogParams;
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

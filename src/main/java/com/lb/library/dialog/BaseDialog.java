/*
 * Base for the library's dialogs. The constructor registers each instance in a static map under
 * its params' key, has the subclass build the content view, then applies size, centering, dimming
 * and cancel rules from the params. onDismiss removes the entry, so the map holds only dialogs not
 * yet dismissed, and show helpers can reuse one instead of building a duplicate. The static
 * dismiss methods find dialogs in that map: all of them, those matching an activity's key prefix,
 * or the one for a given params object.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseDialog extends Dialog implements
		DialogInterface.OnDismissListener {
	/**
	 * Keyed by BaseDialogParams.getKey. Putting a second dialog under an existing key replaces the
	 * earlier entry.
	 */
	protected final static Map<String, BaseDialog> openDialogs = new HashMap<String, BaseDialog>();
	private String dialogKey;

	protected abstract View createContentView(Context context,
			BaseDialogParams baseDialogParams);

	public BaseDialog(Context context, BaseDialogParams baseDialogParams) {
		super(context);
		// Kept so onDismiss can remove exactly this dialog's entry.
		dialogKey = baseDialogParams.getKey(context);
		Logger.log("CommenBaseDialog", "create:" + dialogKey);
		openDialogs.put(baseDialogParams.getKey(context), this);
		Window window = getWindow();
		// The title feature must be requested before setContentView, after which the platform
		// rejects it; that is why content is built only after this call.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// This runs during the subclass's super call, before subclass fields are set, so
		// implementations must work only from the params passed in.
		View contentView = createContentView(context, baseDialogParams);
		setContentView(contentView);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = baseDialogParams.width;
		params.height = baseDialogParams.height;
		params.gravity = Gravity.CENTER;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = baseDialogParams.dimAmount;
		window.setAttributes(params);
		// A transparent window background leaves only the content view's own background visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(baseDialogParams.cancelable);
		setCanceledOnTouchOutside(baseDialogParams.canceledOnTouchOutside);
		// The dialog listens to its own dismissal to keep openDialogs current. Replacing this
		// listener would leave its entry in the map.
		setOnDismissListener(this);
	}

	public static void dismissAll() {
		if (!openDialogs.isEmpty()) {
			Iterator<String> iterator = openDialogs.keySet().iterator();
			while (iterator.hasNext()) {
				BaseDialog dialog = openDialogs.get(iterator.next());
				if (dialog != null)
					dialog.dismiss();
			}
		}
	}

	public static void dismissAllForActivity(Activity activity) {
		if (!openDialogs.isEmpty()) {
			String activityKey = activity.toString();
			Iterator<String> iterator = openDialogs.keySet().iterator();
			while (iterator.hasNext()) {
				String dialogKey = iterator.next();
				// Dialogs match by prefix, so only keys that begin with the activity's toString()
				// are dismissed.
				if (dialogKey.startsWith(activityKey)) {
					BaseDialog dialog = openDialogs.get(dialogKey);
					if (dialog != null)
						dialog.dismiss();
				}
			}
		}
	}

	public static void dismissWithParams(Activity activity,
			BaseDialogParams baseDialogParams) {
		Logger.log(
				"CommenBaseDialog",
				"dismissDialogWithParams:" + baseDialogParams.getKey(activity));
		String dialogKey = baseDialogParams.getKey(activity);
		if (!openDialogs.isEmpty()) {
			BaseDialog dialog = openDialogs.get(dialogKey);
			if (dialog != null)
				dialog.dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.log("CommenBaseDialog", "onDismiss:" + dialogKey);
		openDialogs.remove(dialogKey);
	}
}

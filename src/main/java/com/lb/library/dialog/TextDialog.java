/*
 * Builds and shows a text dialog from TextDialogParams, stacking optional sections from top to
 * bottom: a title bar with divider, a message, a caller-supplied view, and a row of positive and
 * negative buttons. Each section appears only when its field is non-null, so with all of them null
 * the dialog is just the padded background. showTextDialog reuses a dialog already registered
 * under the params' key instead of creating another. Button clicks reach ConfirmClickListener and
 * CancelClickListener, which forward to the params' listeners or dismiss.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;

public final class TextDialog extends BaseDialog {
	
	private TextDialog(Context context, TextDialogParams params) {
		super(context, params);
	}

	public static void showTextDialog(Activity activity, TextDialogParams params) {
		// A registered dialog is shown as already built, so its views reflect the params at the
		// time it was created.
		BaseDialog dialog = openDialogs.get(params.getKey(activity));
		if (dialog == null)
			dialog = new TextDialog(activity, params);
		dialog.show();
	}

	@Override
	protected final View createContentView(Context context,
			BaseDialogParams baseDialogParams) {
		TextDialogParams params = (TextDialogParams) baseDialogParams;
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Text sizes and paddings from params are used as pixel values.
		contentLayout.setBackgroundDrawable(params.background);
		contentLayout.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);

		if (params.titleText != null) {
			TextView titleText = new TextView(context);
			titleText.setTextColor(params.titleTextColor);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
			titleText.setText(params.titleText);
			// The title is held to one line inside a fixed 50 dp bar, so long titles do not wrap.
			titleText.setSingleLine();
			titleText.setBackgroundColor(params.titleBackgroundColor);
			titleText.setGravity(Gravity.CENTER_VERTICAL);
			titleText.setPadding(params.horizontalPadding, 0, params.horizontalPadding, 0);
			contentLayout.addView(titleText, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50F)));

			View dividerView = new View(context);
			dividerView.setBackgroundColor(params.titleDividerColor);
			contentLayout.addView(dividerView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 1.0F)));
		}

		if (params.messageText != null) {
			// Unlike the title, the message wraps and sizes its height to the text, padded above
			// and below by messageVerticalPadding.
			TextView messageView = new TextView(context);
			messageView.setTextColor(params.messageTextColor);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
			messageView.setText(params.messageText);
			messageView.setBackgroundColor(params.messageBackgroundColor);
			messageView.setPadding(params.horizontalPadding, params.messageVerticalPadding,
					params.horizontalPadding, params.messageVerticalPadding);
			contentLayout.addView(messageView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (params.customView != null) {
			// addView requires customView to have no parent, so one view can sit in only one
			// dialog at a time.
			contentLayout.addView(params.customView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The button section needs at least one button text. A 1 px divider separates it from the
		// content above.
		if (params.negativeText != null || params.positiveText != null) {
			View divider = new View(context);
			divider.setBackgroundColor(params.dividerColor);
			contentLayout.addView(divider, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));

			LinearLayout wrapLayout = new LinearLayout(context);
			wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Zero width with weight 1 makes the buttons share the row equally, and a lone button
			// fills it.
			wrapParams.weight = 1.0F;

			if (params.positiveText != null) {
				TextView positiveText = new TextView(context);
				positiveText.setTextColor(params.buttonTextColor);
				positiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
				positiveText.setText(params.positiveText);
				positiveText.setSingleLine();
				positiveText.setBackgroundDrawable(params.positiveBackground);
				positiveText.setGravity(Gravity.CENTER);
				positiveText.setOnClickListener(new ConfirmClickListener(this, params));
				wrapLayout.addView(positiveText, wrapParams);

				// The separator is added only when both buttons exist.
				if (params.negativeText != null) {
					View separator = new View(context);
					separator.setBackgroundColor(params.dividerColor);
					wrapLayout.addView(separator, new LinearLayout.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}

			if (params.negativeText != null) {
				TextView negativeText = new TextView(context);
				negativeText.setTextColor(params.buttonTextColor);
				negativeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
				negativeText.setText(params.negativeText);
				negativeText.setSingleLine();
				negativeText.setBackgroundDrawable(params.negativeBackground);
				negativeText.setGravity(Gravity.CENTER);
				negativeText.setOnClickListener(new CancelClickListener(this, params));
				wrapLayout.addView(negativeText, wrapParams);
			}

			// The button row has a fixed height of 46 dp.
			contentLayout.addView(wrapLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dp2px(context, 46F)));
		}

		return contentLayout;
	}

}

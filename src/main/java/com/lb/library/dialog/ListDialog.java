/*
 * Builds and shows a list dialog from ListDialogParams. It stacks an optional title bar with
 * divider, a ListView whose height fits its rows up to a cap, and an optional row of positive and
 * negative buttons. showListDialog reuses a dialog already registered under the params' key, so
 * repeated calls show one instance. Button clicks go to ListPositiveClickListener and
 * ListNegativeClickListener, which call the params' listeners or dismiss.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

public final class ListDialog extends BaseDialog {
	private ListDialog(Context context, ListDialogParams params) {
		super(context, params);
	}

	public static void showListDialog(Activity activity,
			ListDialogParams listDialogParams) {
		// A finishing activity's window can no longer host a new dialog, so nothing is shown.
		if (activity.isFinishing())
			return;
		// A reused dialog keeps the views built at creation; later changes to the params take
		// effect only after it is dismissed and rebuilt.
		BaseDialog baseDialog = openDialogs.get(listDialogParams
				.getKey(activity));
		if (baseDialog == null)
			baseDialog = new ListDialog(activity, listDialogParams);
		baseDialog.show();
	}

	@Override
	protected final View createContentView(Context context,
			BaseDialogParams baseDialogParams) {
		ListDialogParams params = (ListDialogParams) baseDialogParams;
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Paddings and text sizes from params are applied as pixels, with no dp conversion.
		ll.setBackgroundDrawable(params.background);
		ll.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);

		if (params.title != null) {
			TextView tv = new TextView(context);
			tv.setTextColor(params.titleTextColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
			tv.setText(params.title);
			tv.setSingleLine();
			tv.setBackgroundColor(params.titleBackgroundColor);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(params.horizontalPadding, 0, params.horizontalPadding, 0);
			ll.addView(tv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(
							context, 50F)));
			View v = new View(context);
			v.setBackgroundColor(params.titleDividerColor);
			ll.addView(v, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(
							context, 1.0F)));
		}

		// The list appears when items or an adapter is given. With neither, only the title and
		// buttons remain.
		if (params.items != null || params.adapter != null) {
			ListView listView = new ListView(context);
			listView.setDivider(new ColorDrawable(params.listDividerColor));
			listView.setDividerHeight(1);
			listView.setSelector(new ColorDrawable(0));
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(params.onItemClickListener);
			if (params.adapter == null) {
				// The default adapter is stored back into params, so later dialogs built from the
				// same params reuse it, along with the dialog it was created for.
				params.adapter = new ListDialogAdapter(this, params);
			}
			listView.setAdapter(params.adapter);
			listView.setPadding(0, params.listVerticalPadding, 0, params.listVerticalPadding);
			// The first row is measured unconstrained as a sample height, so the adapter must
			// produce position 0. Every row is assumed to be that tall.
			View itemView = params.adapter.getView(0, null, null);
			itemView.measure(0, 0);
			// The cap is two thirds of the screen height, less 50 dp for a title and 44 dp when
			// buttons exist. A 1920 px screen at 3x density gives 1280 − 150 − 132 = 998 px, so
			// five 144 px rows take 720 px, while ten rows are held to 998 px and scroll.
			int maxHeight = ScreenUtils.getScreenHeight(context) * 2 / 3;
			if (params.title != null) {
				maxHeight -= DensityUtils.dp2px(context, 50F);
			}
			if (params.negativeText != null || params.positiveText != null) {
				maxHeight -= DensityUtils.dp2px(context, 44F);
			}
			maxHeight = Math.min(itemView.getMeasuredHeight()
					* params.adapter.getCount(), maxHeight);
			ll.addView(listView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
		}

		if (params.negativeText != null || params.positiveText != null) {
			View divView = new View(context);
			divView.setBackgroundColor(params.dividerColor);
			ll.addView(divView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));

			LinearLayout btnLL = new LinearLayout(context);
			btnLL.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			btnLP.weight = 1.0F;
			// The positive button comes first, with a 1 px separator only when a negative button
			// follows. Both share weighted params, so they split the width equally.
			if (params.positiveText != null) {
				TextView tvP = new TextView(context);
				tvP.setTextColor(params.buttonTextColor);
				tvP.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
				tvP.setText(params.positiveText);
				tvP.setSingleLine();
				tvP.setBackgroundDrawable(params.positiveBackground);
				tvP.setGravity(Gravity.CENTER);
				tvP.setOnClickListener(new ListPositiveClickListener(
						this, params));
				btnLL.addView(tvP, btnLP);
				if (params.negativeText != null) {
					View separator = new View(context);
					separator.setBackgroundColor(params.dividerColor);
					btnLL.addView(separator, new LinearLayout.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			if (params.negativeText != null) {
				TextView tvC = new TextView(context);
				tvC.setTextColor(params.buttonTextColor);
				tvC.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
				tvC.setText(params.negativeText);
				tvC.setSingleLine();
				tvC.setBackgroundDrawable(params.negativeBackground);
				tvC.setGravity(Gravity.CENTER);
				tvC.setOnClickListener(new ListNegativeClickListener(
						this, params));
				btnLL.addView(tvC, btnLP);
			}
			// The button row has a fixed height of 46 dp.
			ll.addView(btnLL, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(
							context, 46.0F)));
		}

		return ll;
	}

}

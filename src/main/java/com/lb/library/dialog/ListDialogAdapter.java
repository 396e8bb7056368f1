package com.lb.library.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lb.library.DensityUtils;

/**
 * The default rows of a ListDialog: one 48 dp line of text for each of the params' items.
 */
final class ListDialogAdapter extends BaseAdapter {
	final ListDialog dialog;
	private final ListDialogParams params;

	ListDialogAdapter(ListDialog dialog, ListDialogParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public int getCount() {
		return params.items == null ? 0 : params.items.size();
	}

	@Override
	public Object getItem(int position) {
		return params.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(dialog.getContext());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dp2px(dialog.getContext(), 48F)));
			// ListDialog sizes the list from this row measured without its layout params.
			textView.setMinHeight(DensityUtils.dp2px(dialog.getContext(), 48F));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(params.horizontalPadding, 0, params.horizontalPadding, 0);
		}
		textView.setText((String) getItem(position));
		return textView;
	}
}

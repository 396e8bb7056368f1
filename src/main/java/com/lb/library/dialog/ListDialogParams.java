package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Display settings for ListDialog. Colors are ARGB ints, and text sizes are in pixels. The rows
 * come from adapter, or from items through a ListDialogAdapter when no adapter is given.
 */
public final class ListDialogParams extends BaseDialogParams {
	public String title;
	public int titleTextSize;
	public int titleTextColor;
	public int titleBackgroundColor;
	public int titleDividerColor;
	public int horizontalPadding;
	public List<String> items;
	public BaseAdapter adapter;
	public AdapterView.OnItemClickListener onItemClickListener;
	public int listDividerColor;
	public int listVerticalPadding;
	public int dividerColor;
	public String negativeText;
	public String positiveText;
	public int buttonTextColor;
	public float buttonTextSize;
	public Drawable positiveBackground;
	public Drawable negativeBackground;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
}

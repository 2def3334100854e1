/*
 * Fills a grid with home screen tiles, each view showing the label and icon resources of its
 * ItemHolder.
 */
package com.lormelio.mx.home_screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.R;

import java.util.ArrayList;

/**
 * Shows home screen tiles in a grid, each in the given item layout (an item_icon and an item_text).
 */
public class ItemAdapter extends ArrayAdapter<ItemHolder> {
	private final int layoutId;

	public ItemAdapter(Context context, ArrayList<ItemHolder> items, int layoutId) {
		super(context, layoutId, items);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view when the grid passes one, or else inflates the constructor's
		// layout. That layout must hold item_text and item_icon, because the lookups below are
		// cast and used without a null check.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		ItemHolder item = getItem(position);
		((TextView) view.findViewById(R.id.item_text)).setText(item.textId);
		((ImageView) view.findViewById(R.id.item_icon)).setImageResource(item.iconId);
		return view;
	}
}

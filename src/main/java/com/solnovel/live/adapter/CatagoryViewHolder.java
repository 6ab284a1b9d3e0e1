/*
 * Holds the icon and title views of one grid cell, found once from the cell's view.
 * CatagoryGridAdapter can then refill a recycled cell without searching its views again.
 */
package com.solnovel.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

public class CatagoryViewHolder {
	
	ImageView icon;
	TextView title;
	final CatagoryGridAdapter adapter;
	
	public CatagoryViewHolder(CatagoryGridAdapter adapter, View view) {
		this.adapter = adapter;
		icon = view.findViewById(R.id.item_icon);
		title = view.findViewById(R.id.item_title);
	}
}

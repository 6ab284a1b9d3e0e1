/*
 * Holds the five views of one select_list_item row. The description comes from order_tv_title and
 * the price from order_tv_extra. The layout must therefore carry those two ids, plus
 * common_list_item_title and both select_list_item ids.
 */
package com.solnovel.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

class SelectViewHolder {

	public TextView name;
	public TextView description;
	public TextView price;
	public TextView cpName;
	public ImageView icon;

	public View root;

	public SelectViewHolder(View view) {

		this.root = view;
		description = view.findViewById(R.id.order_tv_title);
		name = view.findViewById(R.id.common_list_item_title);
		price = view.findViewById(R.id.order_tv_extra);
		cpName = view.findViewById(R.id.select_list_item_cp_name);
		icon = view.findViewById(R.id.select_list_item_icon);
	}
}

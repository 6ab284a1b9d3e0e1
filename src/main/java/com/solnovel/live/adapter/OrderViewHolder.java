/*
 * Holds the views of one order row, found by id. OrderListAdapter fills the title, state and
 * address views. The extra and image views are looked up as well.
 */
package com.solnovel.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

class OrderViewHolder {
	public View root;
	public TextView title;
	public TextView state;
	public TextView extra;
	public TextView address;
	public ImageView image;

	public OrderViewHolder(View view) {
		this.root = view;

		title = view.findViewById(R.id.order_tv_title);
		state = view.findViewById(R.id.order_tv_state);
		extra=view.findViewById(R.id.order_tv_extra);
		address=view.findViewById(R.id.order_tv_address);
		image = view.findViewById(R.id.order_iv_image);
	}
}

/*
 * Looks up the image view and the six text views of one common_list_item row once, when the row is
 * inflated. DealsListAdapter can then rebind a recycled row without calling findViewById again.
 * root keeps the row view itself.
 */
package com.solnovel.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

public final class DealsViewHolder {

	public TextView title;
	public TextView description;
	public TextView distance;
	public TextView saleNum;
	public TextView marketPrice;
	public TextView promotionPrice;
	public ImageView image;

	public View root;

	public DealsViewHolder(View view) {

		this.root = view;

		image = view.findViewById(R.id.common_list_item_img);
		title = view.findViewById(R.id.common_list_item_title);
		description = view.findViewById(R.id.common_list_item_desc);
		distance = view.findViewById(R.id.common_list_item_distance);
		promotionPrice = view.findViewById(R.id.common_list_item_promotion_price);
		marketPrice = view.findViewById(R.id.common_list_item_market_price);
		saleNum = view.findViewById(R.id.common_list_item_sale_num);
	}
}

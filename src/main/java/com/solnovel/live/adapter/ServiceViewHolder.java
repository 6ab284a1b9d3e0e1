/*
 * Holds the image, name, address and distance views of one service row. The image, title and
 * distance use common_list_item ids, so service_list_item must define those ids plus
 * service_list_item_address.
 */
package com.solnovel.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

public final class ServiceViewHolder {

	public TextView name;
	public TextView address;
	public TextView distance;
	public ImageView image;

	public View root;

	public ServiceViewHolder(View view) {

		this.root = view;

		image = view.findViewById(R.id.common_list_item_img);
		name = view.findViewById(R.id.common_list_item_title);
		address = view.findViewById(R.id.service_list_item_address);
		distance = view.findViewById(R.id.common_list_item_distance);
	}
}

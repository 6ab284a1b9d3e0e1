/*
 * Caches the title TextView of one category row, so a recycled row skips the lookup.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.solnovel.live.R;

class CategoryViewHolder {
	TextView titleView;

	public CategoryViewHolder(View view) {

		titleView = view.findViewById(R.id.categoryTitle);
	}
}

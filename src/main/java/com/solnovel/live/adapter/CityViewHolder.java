/*
 * Holds the grid, name and letter-header views of one city row so CityListAdapter can reuse them
 * from the row's tag.
 */
package com.solnovel.live.adapter;

import android.widget.GridView;
import android.widget.TextView;

final class CityViewHolder {
	GridView gridView;
	TextView name;
	TextView letter;
}

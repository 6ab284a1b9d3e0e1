/*
 * ListView adapter over a list of GrupnSort that shows each item's sort_name in a built-in
 * single-text row.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnovel.live.model.GrupnSort;

import java.util.List;

/**
 * One row per option name, for the deals list's filter popups.
 */
public class CategoryListAdapter extends BaseAdapter {
	private List<GrupnSort> groups;
	private Context context;

	public CategoryListAdapter(Context context, List<GrupnSort> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// A category without subcategories has no list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Never called on a null list, since getCount then returns 0.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are reused when the list passes one back, so only the text is set each time.
		if (view == null) {
			// The platform's simple_list_item_1 row is a TextView, which the cast below relies on.
			view = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) view).setText(groups.get(position).sort_name);
		return view;
	}
}

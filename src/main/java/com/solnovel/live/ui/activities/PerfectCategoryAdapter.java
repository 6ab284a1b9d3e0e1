/*
 * Supplies category rows for PerfectChoiceActivity from a list of category items. It inflates rows
 * from the perfect_choice_category layout and reuses them through CategoryViewHolder. The row at
 * the activity's selectedIndex is coloured from the activity's colors array, and every other row
 * gets a fixed grey.
 */
package com.solnovel.live.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.R;
import com.solnovel.live.model.PerfectCatagoryItem;

import java.util.List;

public class PerfectCategoryAdapter extends BaseAdapter {

	final PerfectChoiceActivity activity;
	private List<PerfectCatagoryItem> categories;

	private LayoutInflater inflater;

	public PerfectCategoryAdapter(PerfectChoiceActivity activity,
			Context context, List<PerfectCatagoryItem> list) {
		this.activity = activity;
		categories = list;
		inflater = LayoutInflater.from(context);
	}

	public PerfectCatagoryItem getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so an id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PerfectCatagoryItem category = getCategory(position);

		CategoryViewHolder holder;
		// A new row is inflated only when no recycled view is offered; the holder kept as the
		// row's tag saves the findViewById call on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.perfect_choice_category,
					null);
			holder = new CategoryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// colors is indexed by position, so it needs an entry for every index that can be
		// selected; e.g. selecting row 3 reads colors[3]. 0x55bbbbbb is a semi-transparent grey.
		if (activity.selectedIndex == position) {
			holder.titleView.setBackgroundColor(activity.colors[position]);
		} else {
			holder.titleView.setBackgroundColor(0x55bbbbbb);
		}
		holder.titleView.setText(category.getCatename());
		return convertView;
	}
}

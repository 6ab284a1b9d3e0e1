/*
 * ArrayAdapter for search-history strings, where each row shows the text and a remove icon. Each
 * remove icon gets a RemoveHistoryListener bound to that row's text, and the listener calls back
 * into the owning SearchActivity.
 */
package com.solnovel.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.ui.activities.SearchActivity;

import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<String>{
	private int layoutResId;
	SearchActivity activity;
	public HistoryListAdapter(SearchActivity context, int layoutResId, List<String> items) {
		super(context, layoutResId, items);
		this.layoutResId = layoutResId;
		this.activity = context;
	}



	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String  key = getItem(position);

		// A fresh LinearLayout is created and filled for every call, and convertView is ignored,
		// so rows are never recycled.
		LinearLayout ll = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(inflater);
		li.inflate(layoutResId, ll, true);
		TextView name = ll.findViewById(R.id.common_list_item_title);
		name.setText(key);
		View icon = ll.findViewById(R.id.iv_remove_history);
		// Each row gets its own listener that captures the row's key at bind time, so a click
		// removes the text that row showed.
		icon.setOnClickListener(new RemoveHistoryListener(this, key));
		return ll;
	}
}

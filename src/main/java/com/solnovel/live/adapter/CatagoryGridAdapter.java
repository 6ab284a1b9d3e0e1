/*
 * Shows a list of CatagoryItem objects as grid cells, each inflated from a layout resource chosen
 * by the caller. getView reuses a recycled cell when one is passed in and keeps a
 * CatagoryViewHolder in the cell's tag. It then sets the title text and passes the icon value to
 * the shared ImageCacheManager, which loads the image into the cell.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.model.CatagoryItem;
import com.solnovel.live.util.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class CatagoryGridAdapter extends BaseAdapter{
	
	private List<CatagoryItem> items=new ArrayList<CatagoryItem>();
	private LayoutInflater inflater;
	private int layoutResId;
	public CatagoryGridAdapter(Context context , 
			List<CatagoryItem> _items, int layoutResId) {
		// The caller's list replaces the empty default by reference, so a later change to that
		// list shows only after notifyDataSetChanged.
		this.items = _items;
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
	}
	
	public CatagoryItem getCatagoryItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCatagoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatagoryItem item = getCatagoryItem(position);
		CatagoryViewHolder holder = null;
		View view = convertView;
		
		// A new cell gets a holder stored in its tag, and a recycled cell reads that holder back.
		// The layout must therefore contain item_icon and item_title.
		if (convertView == null) {
			view = inflater.inflate(layoutResId, null);
			holder = new CatagoryViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (CatagoryViewHolder) view.getTag();
		}
		holder.title.setText(item.getTitle());
		ImageCacheManager.getInstance().display(item.getIco(), holder.icon);
		return view;
	}
}

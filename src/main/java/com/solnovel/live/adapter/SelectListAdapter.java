/*
 * Shows SelectItem entries with the select_list_item layout through a SelectViewHolder. Each bind
 * sets the name, the description and the provider text. It hides the price when the price is
 * exactly "0.00". It tags the icon view with its URL before loading the icon through
 * ImageCacheManager.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.R;
import com.solnovel.live.model.SelectItem;
import com.solnovel.live.util.ImageCacheManager;

import java.util.List;

public class SelectListAdapter extends BaseAdapter {
	private List<SelectItem> items;
	private Context context;

	public SelectListAdapter(Context context, List<SelectItem> _items) {
		this.items = _items;
		this.context = context;
	}

	public SelectItem getSelectItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSelectItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectItem item = getSelectItem(position);
		SelectViewHolder holder = null;
		View view = convertView;

		if (convertView == null) {

			view = View.inflate(context, R.layout.select_list_item, null);

			holder = new SelectViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (SelectViewHolder) view.getTag();
		}

		holder.description.setText(item.getDesc());
		holder.name.setText(item.getName());
		// The provider name is inserted into the life_text_provide string resource.
		holder.cpName.setText(context.getResources().getString(R.string.life_text_provide, item.getCpName()));
		String price = item.getPrice();
		// Only the exact string "0.00" hides the price, so "0" or "0.0" is still shown. Visibility
		// is set in both branches because rows are recycled.
		if("0.00".equals(price)) {
			holder.price.setVisibility(View.GONE);
		}else {
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(String.format(context.getResources().getString(R.string.life_text_price, price)));
		}
		// The icon view's tag is set to this item's URL before loading starts.
		holder.icon.setTag(item.getIcon());
		ImageCacheManager.getInstance().display(item.getIcon(), holder.icon);

		return view;
	}
}

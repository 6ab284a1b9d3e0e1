/*
 * Shows OrderListItem entries with the order_list_item layout and fills in the title, address and
 * state text. Rows are recycled through an OrderViewHolder kept in the view tag. Each bind
 * overwrites all three fields, so no text is left over from a previous row.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.R;
import com.solnovel.live.model.OrderListItem;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<OrderListItem> items;
	private Context context;

	public OrderListAdapter(Context context, List<OrderListItem> _items) {
		this.context = context;
		this.items = _items;
	}

	public OrderListItem getOrderItem(int position){
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListItem order=getOrderItem(position);
		OrderViewHolder holder = null;
		View view = convertView;

		// Only new rows are inflated; the holder is stored in the tag so recycled rows can reuse
		// it.
		if (convertView == null) {

			view = View.inflate(context, R.layout.order_list_item, null);

			holder = new OrderViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		holder.title.setText(order.getTitle());
		holder.address.setText(order.getAdrress());
		holder.state.setText(order.getState());

		return view;
	}
}

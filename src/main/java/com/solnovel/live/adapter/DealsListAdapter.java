/*
 * Lists DealsInfo entries using the common_list_item layout and a DealsViewHolder kept in each
 * row's tag. Every bind sets every text field and clears any field whose value is blank, so
 * recycled rows never keep old text. Prices are formatted from cents through StringUtils. The
 * image is loaded through ImageCacheManager, or a default picture is shown when there is no image.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.R;
import com.solnovel.live.model.DealsInfo;
import com.solnovel.live.util.ImageCacheManager;
import com.solnovel.live.util.StringUtils;

import java.util.List;

public class DealsListAdapter extends BaseAdapter {
	private List<DealsInfo> deals;
	private Context context;

	public DealsListAdapter(Context context, List<DealsInfo> _deals) {
		this.deals = _deals;
		this.context = context;
	}

	public DealsInfo getDeal(int position) {
		return deals.get(position);
	}

	@Override
	public int getCount() {
		return deals.size();
	}

	@Override
	public Object getItem(int position) {
		return getDeal(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DealsInfo deal = getDeal(position);
		DealsViewHolder holder = null;
		View view = convertView;

		// A holder is created once per inflated row and read back from the tag when the row is
		// recycled.
		if (convertView == null) {

			view = View.inflate(context, R.layout.common_list_item, null);

			holder = new DealsViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (DealsViewHolder) view.getTag();
		}

		if(!StringUtils.isBlank(deal.title)) {
			holder.title.setText(deal.title);
		} else {
			holder.title.setText("");
		}
		// A distance of "-1" means none is known, so no distance is shown. Each blank field is
		// cleared, because rows are recycled.
		if(!"-1".equals(deal.distance)) {
			String content = StringUtils.formatDistance(deal.distance);
			holder.distance.setText(content);
		} else {
			holder.distance.setText("");
		}
		if(!StringUtils.isBlank(deal.description)) {
			holder.description.setText(deal.description);
		} else {
			holder.description.setText("");
		}
		if(!StringUtils.isBlank(deal.promotion_price)) {
			holder.promotionPrice.setText("\uffe5"+StringUtils.formatPriceFromCents(deal.promotion_price));
		} else {
			holder.promotionPrice.setText("");
		}
		if(!StringUtils.isBlank(deal.market_price)) {
			// The converted market price is inserted into the life_text_price string resource.
			holder.marketPrice.setText(String.format(context.getResources().getString(R.string.life_text_price, StringUtils.formatPriceFromCents(deal.market_price))));
			// setFlags replaces the text paint's flags with the strike-through flag alone.
			holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		} else {
			holder.marketPrice.setText("");
		}
		if(!StringUtils.isBlank(deal.sale_num)) {
			// The sale count gets the label 已售 ("sold") in front of it.
			holder.saleNum.setText("已售"+deal.sale_num);
		} else {
			holder.saleNum.setText("");
		}
		if(!StringUtils.isBlank(deal.image)) {
			// The URL is stored as the image tag here and set to null in the other branch, so the
			// tag matches this row's current image.
			holder.image.setTag(deal.image);
			ImageCacheManager.getInstance().display(deal.image, holder.image);
		}else {
			holder.image.setTag(null);
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_listpic));
		}

		return view;
	}
}

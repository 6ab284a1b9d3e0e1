/*
 * Lists LocalService entries with the service_list_item layout. For each row it sets the name,
 * adding a group-buy icon when grupn_info is present, and the address. The distance is either the
 * stored one or one computed from the service's coordinates and the current location in
 * GlobalData. The image comes from the group-buy info, or a default picture is shown when there is
 * none.
 */
package com.solnovel.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.model.LatLng;
import com.solnovel.live.GlobalData;
import com.solnovel.live.R;
import com.solnovel.live.model.LocalService;
import com.solnovel.live.util.GeoUtils;
import com.solnovel.live.util.ImageCacheManager;
import com.solnovel.live.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
	private List<LocalService> services;
	private Context context;

	public ServiceListAdapter(Context context, List<LocalService> _services) {
		this.services = _services;
		this.context = context;
	}

	public LocalService getService(int position) {
		return services.get(position);
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return getService(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalService service = getService(position);
		ServiceViewHolder holder = null;
		View view = convertView;

		if (convertView == null) {

			view = View.inflate(context, R.layout.service_list_item, null);

			holder = new ServiceViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (ServiceViewHolder) view.getTag();
		}

		if(!StringUtils.isBlank(service.name)) {
			holder.name.setText(service.name);
			if (service.grupn_info != null) {// 有团购信息
				// 显示icon_tuan图标。。。
				Drawable right = context.getResources().getDrawable(R.drawable.icon_tuan);
				// The left bound of 10 moves the icon 10 px away from the text.
				// setCompoundDrawables needs bounds set explicitly, unlike
				// setCompoundDrawablesWithIntrinsicBounds.
				right.setBounds(10, 0, 10 + right.getMinimumWidth(), right.getMinimumHeight());
				holder.name.setCompoundDrawables(null, null, right, null);
			} else {
				holder.name.setCompoundDrawables(null, null, null, null);
			}
		}
		if(!StringUtils.isBlank(service.address)) {
			holder.address.setText(service.address);
		} else {
			holder.address.setText("");
		}

		int distance = service.distance;
		// A stored distance of zero or less means it is computed from the service's lat/lng and
		// the device location. The float result is truncated to whole meters.
		if(distance <=0){
			LatLng ptServiceCenter = new LatLng(service.lat, service.lng);
			LatLng currentLoc = new LatLng(GlobalData.locationInfo.getLocalLatitude(),
					GlobalData.locationInfo.getLocalLongitude());
			distance = (int) GeoUtils.calculateDistance(ptServiceCenter, currentLoc);
		}

		// Shown only when 0 < distance < 100000 m, else cleared, because rows are recycled. 2345
		// gives "2.3 km", 800 gives "800 m", and exactly 1000 gives "1000 m", because 1.0 is not > 1.
		if(100000 > distance && distance >0) {
			// The pattern keeps one decimal, so 12345 m gives "12.3 km". Grouping separators never
			// appear, because the km value here stays below 100.
			DecimalFormat df = new DecimalFormat("###,###,###.#");
			float realDis = distance/1000.0f;
			if(realDis > 1){
				String result = df.format(realDis);
				holder.distance.setText(result + " km");
			}else{
				holder.distance.setText(distance+" m");
			}
		} else {
			holder.distance.setText("");
		}

		// Only services with group-buy info supply an image. Other rows get a null tag and the
		// default picture.
		String imageUrl = service.grupn_info==null?null:service.grupn_info.groupon_image;
		if(!StringUtils.isBlank(imageUrl)) {
			holder.image.setTag(imageUrl);
			ImageCacheManager.getInstance().display(imageUrl, holder.image);
		}else {
			holder.image.setTag(null);
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_listpic));
		}

		return view;
	}
}

/*
 * Opens a search result. A result with a non-blank mobile group-buy URL opens that page in
 * WebViewActivity. Otherwise a map-app intent URI is built from the place's uid and name. The app
 * is launched if any activity can handle the intent, and the web map page for the same uid is
 * opened if none can.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.LocalService;
import com.solnovel.live.util.StringUtils;

import java.net.URISyntaxException;
import java.util.List;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	
	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count match no result and are ignored.
		if (position < activity.serviceAdapter.getCount()) {
			LocalService info = activity.localServices.get(position);
			
			if (info.grupn_info != null && !StringUtils.isBlank(info.grupn_info.groupon_url_mobile)) {
				WebViewActivity.openUrl(activity, info.grupn_info.groupon_url_mobile);
			} else {
				// 打开百度地图，继续某个地点的详细信息
				String uid = "{uid}";
				String companyName = "{yourCompanyName}";
				String baiduMapApiUrl = "intent://map/place/detail?uid="+uid+"&zoom=2&src="+companyName+"|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				// The placeholders are replaced with the place uid and the encoded name before the
				// URI is parsed.
				baiduMapApiUrl = baiduMapApiUrl.replace("{uid}", info.uid);
				baiduMapApiUrl = baiduMapApiUrl.replace("{yourCompanyName}", Uri.encode(info.name));
				Intent intent = null;
				try {
					intent = Intent.getIntent(baiduMapApiUrl);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				PackageManager pm = activity.getPackageManager();
				// An empty match list means no installed app handles the intent, which picks the
				// web page path.
				List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
				if (infos == null || infos.isEmpty()) {
					// 未安装百度地图，使用网页版的百度地图
					String webBaiduMapUrl  = "http://map.baidu.com/mobile/webapp/place/detail/qt=ninf&uid={uid}";
					webBaiduMapUrl = webBaiduMapUrl.replace("{uid}", info.uid);
					WebViewActivity.openUrl(activity, webBaiduMapUrl);
				} else {
					// 安装了百度地图，直接打开
					activity.startActivity(intent);
				}
			}
		}
	}

}

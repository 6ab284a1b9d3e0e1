/*
 * Applies index data to IndexFragment. what 3 is the cached copy and is rendered as is; what 0 is
 * the server copy. Other codes, such as the -1 and 1 that IndexLoadCallback posts, change nothing,
 * so the cached view stays.
 */
package com.solnovel.live.ui.category;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.IndexLive;
import com.solnovel.live.util.StringUtils;

class IndexHandler extends Handler {
	
	final IndexFragment fragment;

	IndexHandler(IndexFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: // 缓存的数据
			fragment.indexLive = (IndexLive) msg.obj;
			fragment.renderIndex(fragment.indexLive);
			break;
		case 0: // 网络返回的数据
			IndexLive indexLive = (IndexLive) msg.obj;
			String json = indexLive.getLiveJson();
			// Only non-null, non-blank data replaces the field and the disk cache.
			if (!indexLive.isNull() && !StringUtils.isBlank(json)) {
				fragment.indexLive = indexLive;
				// 缓存新的首页数据
				fragment.cache.put("liveapp_index_life_cache", json);
				fragment.renderIndex(fragment.indexLive);
			}
			break;
		default:
			break;
		}
	}
	
}

package com.solnovel.live.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.solnovel.live.R;
import com.solnovel.live.model.LocalService;

import java.util.List;

/**
 * Applies search results; any what code other than success or no data is shown as a network error.
 */
class SearchHandler extends Handler {
	public final static int REFRESH_SUCCESS = 0;
	public final static int REFRESH_FAILURE = 1;
	public final static int REFRESH_NO_DATA = 2;
	
	final SearchActivity activity;
	
	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cleared first so that every outcome, including failure, allows the next load and hides
		// the progress view.
		activity.loading = false;
		activity.progressView.setVisibility(View.GONE);
		
		switch (msg.what) {
		case REFRESH_SUCCESS:
			List<LocalService> temp = (List<LocalService>)msg.obj;
			if (temp != null && !temp.isEmpty()) {
				// 加载成功
				
				// 如果列表没有重复的项目，添加到列表中
				if (!activity.localServices.containsAll(temp)) {
					activity.localServices.addAll(temp);
					activity.serviceAdapter.notifyDataSetChanged();
				} else {
					// 重复加载提示
					Log.i("搜索加载", "重复加载第" + activity.page + "页");
				}
				
				// 加载完毕提示
				if (activity.groupBuySearch) {
					Log.i("搜索加载", "加载完成团购搜索第" + activity.page + "页");
				} else {
					Log.i("搜索加载", "加载完成普通搜索第" + activity.page + "页");
				}
				
				// 加载完成，切换到下一页
				activity.page++;
			}
			
			// Fewer than 12 results in total ends the group-buy search and moves on to the normal
			// search.
			if (activity.groupBuySearch && 12 > activity.localServices.size()) {
				// 团购搜索显示完毕
				activity.switchToNormalSearch();
			} else if (!activity.groupBuySearch && 12 > activity.localServices.size()) {
				// Fewer than 12 results in the normal search means loading is finished (not right
				// after the switch above: the normal search's first page is still on its way).
				// 普通搜索显示完毕
				activity.onLoadFinished();
			}
			
			// 网络资源加载完成，隐藏网络状态
			activity.networkStatus.hideStatus();
			
			break;
		case REFRESH_NO_DATA:
			// 加载没有数据
			if (activity.groupBuySearch) {
				activity.switchToNormalSearch();
			} else {
				activity.onLoadFinished();
			}
			
			activity.networkStatus.hideStatus();
			
			break;
		default:
			// 加载失败
			activity.networkStatus.showError();
			activity.emptyText.setText(R.string.load_error);
			Log.i("搜索加载", "加载失败！");
			break;
		}
	}
}

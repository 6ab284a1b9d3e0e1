/*
 * Applies category-page load results on the handler's thread. Only REFRESH_SUCCESS is acted on;
 * the other message kinds fall through the switch. The top-level category list fills the category
 * grid once. Each page of selection items is appended unless it repeats the last item shown, and
 * then the paging state is updated.
 */
package com.solnovel.live.ui.activities;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.PerfectCatagoryItem;
import com.solnovel.live.model.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;

class PerfectChoiceHandler extends Handler {
	public final static int REFRESH_SUCCESS = 0;
	public final static int REFRESH_FAILURE = 1;
	public final static int REFRESH_NO_DATA = 2;

	final PerfectChoiceActivity activity;

	PerfectChoiceHandler(PerfectChoiceActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case REFRESH_SUCCESS:
			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
			if (data == null)
				return;
			// topList is taken only while categoryItems is still empty, so later pages never add
			// the categories twice.
			if (activity.categoryItems.size() == 0 && data.get("topList") != null && ((ArrayList<PerfectCatagoryItem>) data.get("topList")).size() > 0) {
				activity.categoryItems.addAll((ArrayList<PerfectCatagoryItem>) data.get("topList"));
				activity.gridAdapter.notifyDataSetChanged();
			}
			ArrayList<SelectItem> temp = (ArrayList<SelectItem>) data.get("list");
			if (temp != null && temp.size() > 0) {
				// 防止多次加载重复
				if (activity.selectItems.size() != 0) {
					// Only the last stored selectionId is compared; any match in the new page
					// means the page was already appended.
					String selectionId =  activity.selectItems.get(activity.selectItems.size() - 1).getSelectionId();
					for (int i = 0;i < temp.size();i++) {
						String nextId = temp.get(i).getSelectionId();
						if (selectionId.equals(nextId)) {
							activity.listView.setNoMoreData();
							return;
						}
					}
				}
				activity.selectItems.addAll(temp);
				// page counts the full pages held: 30 items give 2, and 37 items also give 2.
				activity.page = activity.selectItems.size() / 15;
				activity.listAdapter.notifyDataSetChanged();
				// A page of fewer than 15 items means the last page has been reached; after a full
				// page the footer offers the next.
				if (temp.size() < 15) {
					activity.listView.setNoMoreData();
				} else {
					activity.listView.enableLoadMore();
				}
			} else {
				// An empty page shows the empty view when nothing has been loaded yet; otherwise
				// it just ends paging.
				if (activity.selectItems == null || activity.selectItems.size() <= 0) {
					activity.listView.showEmptyView();
				} else {
					activity.listView.setNoMoreData();
				}
			}
			break;
		}
	}
}

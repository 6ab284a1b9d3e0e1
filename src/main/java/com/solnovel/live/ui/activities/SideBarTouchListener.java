/*
 * Scrolls the city list to the position cityAdapter gives for the first character of the chosen
 * side bar section.
 */
package com.solnovel.live.ui.activities;

import com.solnovel.live.ui.view.SectionSelectListener;

/**
 * 右侧按钮触摸时的事件
 * 
 */
class SideBarTouchListener implements SectionSelectListener {

    final CityListActivity activity;

    SideBarTouchListener(final CityListActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onSectionSelected(String s) {
		int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
		// -1 means there is no position for that letter, so the list stays where it is.
		if (position != -1) {
            activity.cityListView.setSelection(position);
		}
	}
}

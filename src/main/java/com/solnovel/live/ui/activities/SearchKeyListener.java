/*
 * When Enter is released in the attached view, shows the network loading status and consumes the
 * event; the Enter key-down and all other keys pass through.
 */
package com.solnovel.live.ui.activities;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;
	
	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent key) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && key.getAction() == KeyEvent.ACTION_UP) {//是回车键
			activity.networkStatus.showLoading();
			return true;
		}
		return false;
	}

}

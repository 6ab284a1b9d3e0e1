/*
 * Converts replies to the index request into messages for the fragment's current uiHandler, acting
 * only when code is 0. A reply is parsed here before posting: a parsed IndexLive goes as what 0,
 * an unparsable body as 1 and a failure as -1. IndexHandler ignores the last two.
 */
package com.solnovel.live.ui.category;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.IndexLive;
import com.solnovel.live.util.JsonParser;

class IndexLoadCallback implements ResponseCallback {
	
	final IndexFragment fragment;
	
	IndexLoadCallback(IndexFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure(int code) {
		if (code == 0) {
			Message msg = new Message();
			msg.what = -1;
			if (fragment.uiHandler != null && msg != null) {
				fragment.uiHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onSuccess(String content, int code) {
		if (code == 0) {
			Message msg = new Message();
			IndexLive indexLive = JsonParser.parseIndexLive(content);
			if (indexLive != null) {
				msg.what = 0;
				msg.obj = indexLive;
			} else {
				msg.what = 1;
			}
			if (fragment.uiHandler != null && msg != null) {
				fragment.uiHandler.sendMessage(msg);
			}
		}
	}
	
}

/*
 * Receives the category request's result for CategoryFragment and forwards it to the fragment's
 * handler as a message. A failure is sent as what 1, and a successful parse is sent as what 0
 * carrying the list.
 */
package com.solnovel.live.ui.category;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.CatagoryBean;
import com.solnovel.live.util.JsonParser;

import java.util.List;

class CategoryCallback implements ResponseCallback {
    final CategoryFragment fragment;

    CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code) {
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(String response, int code) {
        // Only request code 0 is treated as data.
        if (code == 0) {
            Message msg = new Message();
            List<CatagoryBean> catagories = JsonParser.parseCatagoryBeanList(response);
            if(catagories != null && !catagories.isEmpty()){
                msg.what = 0;
                msg.obj = catagories;
                fragment.handler.sendMessage(msg);
                // The raw JSON is cached only after it has parsed into a non-empty list. It is
                // stored under the key that loadCategories reads on a later load.
                fragment.cache.put("liveapp_index_nav_cache", response);
            }
        }
    }
}

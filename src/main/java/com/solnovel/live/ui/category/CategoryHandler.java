/*
 * Applies category results on the thread the handler was created on. Message 1 (failure) is
 * ignored, and any other message is taken as a category list that replaces the contents of the
 * fragment's shared list and redraws both adapters.
 */
package com.solnovel.live.ui.category;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.CatagoryBean;

import java.util.List;

class CategoryHandler extends Handler {
    final CategoryFragment fragment;

    CategoryHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: //failure
                break;
            default:  // loaded from network (0) or cache (3)
                List<CatagoryBean> result = (List<CatagoryBean>)msg.obj;
                // A null or empty result keeps the categories already shown instead of clearing
                // them.
                if(result != null && !result.isEmpty()){
                    fragment.categories.clear();
                    fragment.categories.addAll(result);
                    fragment.sortAdapter.notifyDataSetChanged();
                    fragment.categoryAdapter.notifyDataSetChanged();
                }
        }
    }
}

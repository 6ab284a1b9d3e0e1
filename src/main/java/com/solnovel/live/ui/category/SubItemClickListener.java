/*
 * Opens a sub-item's URL in WebViewActivity when a cell in a category row's grid is tapped.
 * CategoryAdapter binds each listener to one category when it binds the row, and the listener
 * reaches the activity through that adapter's fragment.
 */
package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.CatagoryBean;
import com.solnovel.live.ui.activities.WebViewActivity;

class SubItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryAdapter owner;
    private final CatagoryBean catagory;

    SubItemClickListener(CategoryAdapter categoryAdapter, CatagoryBean catagory) {
        this.owner = categoryAdapter;
        this.catagory = catagory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the category's item list.
        String url = catagory.getItem().get(position).getUrl();
        WebViewActivity.openUrl(owner.fragment.getActivity(), url);
    }
}

/*
 * Builds the right-hand category list, where each row shows a category's sort title above a grid
 * of that category's sub-items. Taps in the grid go to SubItemClickListener, which opens the
 * item's URL. The adapter holds the fragment's list by reference, so it shows whatever
 * CategoryHandler puts into that list once notifyDataSetChanged is called.
 */
package com.solnovel.live.ui.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solnovel.live.R;
import com.solnovel.live.adapter.CatagoryGridAdapter;
import com.solnovel.live.model.CatagoryBean;

import java.util.List;

class CategoryAdapter extends BaseAdapter {

    final CategoryFragment fragment;
    private Context context;
    private List<CatagoryBean> categories;

    CategoryAdapter(CategoryFragment fragment, Context context, List<CatagoryBean> categories) {
        this.fragment = fragment;
        this.context = context;
        this.categories = categories;
    }

    public CatagoryBean getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        CatagoryBean catagory = getCategory(position);
        if(convertView == null){
            convertView = View.inflate(context, R.layout.category_listview_item, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder)convertView.getTag();
        }
        // The grid adapter and click listener are rebuilt on every bind because a recycled row may
        // have held another category. Keeping the old ones would show and open that category's
        // items instead.
        holder.titleView.setText(catagory.getSort());
        CatagoryGridAdapter catagoryGridAdapter = new CatagoryGridAdapter(fragment.getActivity(), catagory.getItem(), R.layout.category_griditem);
        holder.gridView.setAdapter(catagoryGridAdapter);
        holder.gridView.setOnItemClickListener(new SubItemClickListener(this, catagory));
        return convertView;
    }

}

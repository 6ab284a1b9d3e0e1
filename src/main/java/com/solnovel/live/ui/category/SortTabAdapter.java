/*
 * Feeds the left tab list with each category's sort name and highlights the tab whose position
 * equals the fragment's selectedIndex. Because it shares the fragment's category list, tab
 * positions match category indices. It redraws when the handler loads data or when the scroll
 * listener or a tab click calls notifyDataSetChanged.
 */
package com.solnovel.live.ui.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnovel.live.R;
import com.solnovel.live.model.CatagoryBean;

import java.util.List;

class SortTabAdapter extends BaseAdapter{

    final CategoryFragment fragment;
    private Context context;
    private List<CatagoryBean> categories;

    SortTabAdapter(CategoryFragment fragment, Context context, List<CatagoryBean> categories) {
        this.fragment = fragment;
        this.context = context;
        this.categories = categories;
    }

    public String getSortName(int position) {
        return categories.get(position).getSort();
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the sort name string, not the category bean.
        return getSortName(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder = null;
        String sort = getSortName(position);
        if(convertView == null){
            convertView = View.inflate(context, R.layout.category_leftlist_item, null); 
            holder = new SortViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder)convertView.getTag();
        }
        // Both branches set the icon visibility and the text colour because rows are recycled. A
        // row that was highlighted must be reset when it is reused for another position.
        if(fragment.selectedIndex == position){
            holder.iconView.setVisibility(ImageView.VISIBLE);
            holder.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.category_text_clicked));
        } else{
            holder.iconView.setVisibility(ImageView.INVISIBLE);
            holder.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.category_text_normal));
        }
        holder.titleView.setText(sort);
        
        return convertView;
    }
}

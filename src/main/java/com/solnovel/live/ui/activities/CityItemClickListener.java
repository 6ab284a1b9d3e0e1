/*
 * Handles a tap on a city row by returning that row's city name to the calling screen as an
 * activity result and closing the city list.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.SortModel;

/**
 * 选择布局中的listview中的item时的事件
 * 
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity activity;

    CityItemClickListener(final CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent = new Intent();
        // Position indexes cityAdapter directly, and the caller gets result code 201 with the name
        // under cityname.
        intent.putExtra("cityname", ((SortModel) activity.cityAdapter.getItem(position)).getName());
        activity.setResult(201, intent);
        activity.finish();

    }
}

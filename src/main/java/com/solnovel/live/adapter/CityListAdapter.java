/*
 * Backs a city list sorted by letter, where a row shows its letter header only if it is the first
 * row of its letter group. A model named "0" is drawn as a grid of the fixed CITY_NAMES instead of
 * a name. Tapping a grid entry returns that name to the activity with result code 201 and finishes
 * the activity. The section lookups map a position to the char value of its first sort letter, and
 * map that value back to a position by scanning the list.
 */
package com.solnovel.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.solnovel.live.R;
import com.solnovel.live.model.SortModel;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, SectionIndexer{
	
	private List<SortModel> sortModels = null;
	private Activity activity;
	/**
	 * onItemClick indexes this array by grid position, so the grid's order and this array's order
	 * must stay the same.
	 */
	public static String[] CITY_NAMES = {"北京", "上海", "广州", "深圳", "杭州", "武汉", "南京", "成都", "青岛"};

	public CityListAdapter(Activity context, List<SortModel> list) {
		this.activity = context;
		this.sortModels = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateList(List<SortModel> list){
		// Replaces the list reference and redraws the list. The caller's list is used directly,
		// not copied.
		this.sortModels = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.sortModels.size();
	}

	public Object getItem(int position) {
		return sortModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final SortModel model = sortModels.get(position);
		CityViewHolder holder;
		
		// The three views are looked up once per inflated row, and recycled rows read them back
		// from the tag.
		if(view == null) {
			holder = new CityViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.list_item_city, null);
			holder.gridView = view.findViewById(R.id.gridview);
			holder.name = view.findViewById(R.id.city_name);
			holder.letter = view.findViewById(R.id.catagory_letter);
			view.setTag(holder);
		}else {
			holder = (CityViewHolder) view.getTag();
		}
		
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// For sort letters A, A, B at positions 0–2, position 1 maps to section 65, whose
			// first position is 0, so position 1 hides its header.
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(model.getSortLetters());
		}else{
			holder.letter.setVisibility(View.GONE);
		}

		
		// A name of exactly "0" turns the row into the CITY_NAMES grid: the name is hidden and the
		// grid gets a fresh ArrayAdapter with this adapter as its click listener.
		if("0".equals(model.getName())){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, CITY_NAMES);
			holder.gridView.setAdapter(adapter);
			holder.name.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setOnItemClickListener(this);
		}else if(sortModels.size() > position){
			// For a normal row the name is shown and the grid is hidden. Both visibilities are set
			// because a recycled row may have been the grid row.
			holder.name.setText(this.sortModels.get(position).getName());
			holder.name.setVisibility(View.VISIBLE);
			holder.gridView.setVisibility(View.GONE);
		}
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The grid position indexes CITY_NAMES directly, and the chosen name goes back under the
		// extra key "cityname".
		data.putExtra("cityname", CITY_NAMES[position]);
		activity.setResult(201, data);
		activity.finish();
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char value of the first sort letter, so "B" gives 66. An empty sort string
		// makes charAt throw.
		return sortModels.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top, so the first matching row wins. Returns -1 when no row's upper-cased
		// first letter equals the section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}

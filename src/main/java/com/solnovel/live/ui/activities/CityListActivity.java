/*
 * Lists cities in letter groups, with a side index bar and a search box. City data is parsed from
 * a raw JSON resource once and cached in GlobalData. It is then turned into SortModel rows keyed
 * by the first letter of each short pinyin, sorted with SortModelComparator, and given a header
 * row at the top. Side-bar touches, search text, item taps and the back button go to separate
 * listener classes that hold this activity. filterCities swaps the adapter's list for the matching
 * rows.
 */
package com.solnovel.live.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.GlobalData;
import com.solnovel.live.R;
import com.solnovel.live.adapter.CityListAdapter;
import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.SortModel;
import com.solnovel.live.ui.view.ClearEditText;
import com.solnovel.live.ui.view.SideBar;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.AdSweepHelper;
import com.solnovel.live.util.PinyinUtil;
import com.solnovel.live.util.SortModelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListActivity extends BaseActivity {

	ListView cityListView;
	CityListAdapter cityAdapter;
	private SideBar sideBar;
	private TextView dialogText;
	private PinyinUtil pinyinHelper;
	private SortModelComparator pinyinComparator;
	private ClearEditText searchEditText;
	/**
	 * Full sorted list, with the header row at index 0. filterCities always filters from this
	 * list, never from an earlier filtered result.
	 */
	private List<SortModel> sortModels;

	/**
	 * Each row's group letter is the uppercased first character of the short pinyin, so "beijing"
	 * gives "B". A first character outside A to Z puts the row under the hot-city label instead.
	 * The pinyin must be non-empty, because substring(0, 1) is taken without a check.
	 */
	private List<SortModel> toSortModels(List<CityInfo> infos) {
		List<SortModel> resultList = new ArrayList<SortModel>();
		for (int i = 0; i < infos.size(); i++) {
			String name = infos.get(i).getShortname();
			String pinyin = infos.get(i).getShortpinyin();
			SortModel sortModel = new SortModel();
			sortModel.setName(name);
			String firstLetter = pinyin.substring(0, 1).toUpperCase();
			if (firstLetter.matches("[A-Z]")) {
				sortModel.setSortLetters(firstLetter.toUpperCase());
			} else {
				sortModel.setSortLetters(getResources().getString(
						R.string.hot_city));
			}
			resultList.add(sortModel);
		}
		return resultList;
	}

	/**
	 * A row matches when its name contains the text anywhere, or when the name's pinyin starts
	 * with it. An empty or null prefix gives the adapter the unfiltered list itself, header
	 * included.
	 */
	final void filterCities(String prefix) {
		List<SortModel> filteredList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(prefix)) {
			filteredList = sortModels;
		} else {
			filteredList.clear();
			for (SortModel sortModel : sortModels) {
				String name = sortModel.getName();
				if (name.indexOf(prefix) != -1
						|| pinyinHelper.toPinyin(name)
								.startsWith(prefix)) {
					filteredList.add(sortModel);
				}
			}
		}
		cityAdapter.updateList(filteredList);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		pinyinHelper = PinyinUtil.getInstance();
		pinyinComparator = new SortModelComparator();
		sideBar = findViewById(R.id.sidrbar);
		dialogText = findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));

		cityListView = findViewById(R.id.city_list_view);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		// Parsed only on first use; later openings reuse the cached list.
		if (GlobalData.cityList == null) {
			GlobalData.cityList = JsonParser.parseCityList(AdSweepHelper
					.readRawString(this, R.raw.city_sort));
		}
		sortModels = toSortModels(GlobalData.cityList);

		// 根据a-z进行排序源数据
		Collections.sort(sortModels, pinyinComparator);

		// Inserted after sorting, so the header stays first whatever the comparator does.
		sortModels.add(0, createHeaderModel());
		cityAdapter = new CityListAdapter(this, sortModels);
		cityListView.setAdapter(cityAdapter);

		searchEditText = findViewById(R.id.search_city_edittext);

		// 根据输入框输入值的改变来过滤搜索
		searchEditText.addTextChangedListener(new CitySearchWatcher(this));

		findViewById(R.id.back_image).setOnClickListener(
				new CityListFinishListener(this));
	}

	private SortModel createHeaderModel() {
		SortModel sortModel = new SortModel();
		sortModel.setName("0");
		sortModel.setSortLetters(getResources().getString(
				R.string.hot_city));
		return sortModel;
	}


	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_city_list);
		initViews();
	}

	public void onPause() {
		super.onPause();
		PageStats.onPause(this);
	}

	public void onResume() {
		super.onResume();
		PageStats.onResume(this);
	}

}

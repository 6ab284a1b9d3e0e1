/*
 * Shows a category grid as the header of a paged XListView of selection items. categoryItems feeds
 * the grid adapter and selectItems feeds the list adapter. loadItems requests one page for
 * categoryId at offset 15 × page through PerfectCategoryCallback. The first page loads in onCreate
 * and later pages come through onLoadMore, with pull refresh off. Category clicks, item clicks and
 * the back button go to separate listener classes that receive this activity and can reach its
 * package-visible fields.
 */
package com.solnovel.live.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.analytics.agent.PageStats;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.adapter.SelectListAdapter;
import com.solnovel.live.model.PerfectCatagoryItem;
import com.solnovel.live.model.SelectItem;
import com.solnovel.live.ui.view.SolnovelGridView;
import com.solnovel.live.ui.view.XListView;
import com.solnovel.live.ui.view.XListViewListener;

import java.util.ArrayList;

public class PerfectChoiceActivity extends BaseActivity implements
		XListViewListener {

	Handler handler;
	XListView listView;
	private SolnovelGridView headerGrid;
	private ImageView backButton;

	PerfectCategoryAdapter gridAdapter;
	SelectListAdapter listAdapter;

	/**
	 * Empty by default, so the first request carries an empty cateid.
	 */
	String categoryId = "";
	/**
	 * A page holds 15 items, so page 2 requests start=30. This class never changes the value.
	 */
	int page = 0;
	int selectedIndex = 0;
	/**
	 * Six fully opaque ARGB colours; each has FF in its alpha byte.
	 */
	int[] colors = new int[] { 0xFF97C640, 0xFFF26D6D, 0xFFFEAB77, 0xFF8B79C1,
			0xFF6DA5F2, 0xFFEA6FD5 };
	ArrayList<SelectItem> selectItems = new ArrayList<SelectItem>();
	ArrayList<PerfectCatagoryItem> categoryItems = new ArrayList<PerfectCatagoryItem>();

	private void loadItems() {
		RequestLauncher.request(
				this,
				new PerfectCategoryCallback(this),
				new StringBuilder("http://life.service.example/selection/index?start=")
						.append(15 * page).append("&cateid=")
						.append(this.categoryId).toString(), 0, true, true);
	}

	private void initHandler() {
		handler = new PerfectChoiceHandler(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadItems();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialoffer);
		listView = findViewById(R.id.special_offer_gridview);

		// The grid is built in code and added as a list header, so it scrolls with the items. The
		// header is added before setAdapter is called on the list.
		headerGrid = new SolnovelGridView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent selector hides the default pressed highlight on grid cells.
		headerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 0x22bbbbbb is a light grey at alpha 0x22, about 13 percent opacity.
		headerGrid.setBackgroundColor(0x22bbbbbb);
		headerGrid.setLayoutParams(layoutParams);
		// Padding and spacing are raw pixel values, not dp.
		headerGrid.setPadding(25, 20, 25, 20);
		headerGrid.setNumColumns(3);
		headerGrid.setHorizontalSpacing(10);
		headerGrid.setVerticalSpacing(10);
		gridAdapter = new PerfectCategoryAdapter(this, this, categoryItems);
		headerGrid.setAdapter(gridAdapter);
		listView.addHeaderView(headerGrid);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		backButton = findViewById(R.id.list_header_back);
		listAdapter = new SelectListAdapter(this, selectItems);
		listView.setAdapter(listAdapter);

		initHandler();
		loadItems();

		backButton.setOnClickListener(new PerfectChoiceFinishListener(this));
		listView.setOnItemClickListener(new PerfectChoiceItemClickListener(this));
		headerGrid.setOnItemClickListener(new PerfectCategoryClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageStats.onResume(this);
	}

}

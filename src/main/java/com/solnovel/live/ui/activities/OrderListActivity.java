/*
 * Lists the signed-in user's orders in an XListView that loads more as it scrolls, with pull
 * refresh turned off. The orders list is shared with OrderListAdapter. loadOrders sends the
 * request with OrderListCallback, and the list's size is the offset for the next page. onCreate
 * runs the first load and onLoadMore runs the later ones. The handler, the click listeners and the
 * back button are separate classes that are given this activity.
 */
package com.solnovel.live.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.adapter.OrderListAdapter;
import com.solnovel.live.model.OrderListItem;
import com.solnovel.live.model.UserInfo;
import com.solnovel.live.ui.view.XListView;
import com.solnovel.live.ui.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements
		XListViewListener {

	Handler refreshHandler;
	XListView orderList;
	private TextView titleView;
	private ImageView backButton;
	OrderListAdapter orderAdapter;
	/**
	 * The adapter holds this same list, so it shows whatever the list holds. Requests use the
	 * list's size as start: after 20 orders are listed, the next request asks with start=20.
	 */
	List<OrderListItem> orders = new ArrayList<OrderListItem>();
	private UserInfo userInfo;
	private LiveApplication app;

	/**
	 * Needs userInfo to be non-null. It is read from the application in onCreate before the first
	 * call, and the id, the auth token and start, the number of orders already listed, go into
	 * the query.
	 */
	private void loadOrders() {
		RequestLauncher.request(
				this,
				new OrderListCallback(this),
				new StringBuilder("http://life.service.example/user/order?userid=")
						.append(userInfo.getId()).append("&auth=")
						.append(userInfo.getAuth()).append("&start=")
						.append(orders.size()).toString(), 0, true, true);
	}

	private void initRefreshHandler() {
		refreshHandler = new OrderListHandler(this);
	}

	/**
	 * Pull refresh is disabled in onCreate, so this callback has nothing to do.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		loadOrders();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialoffer);
		app = (LiveApplication) getApplication();
		userInfo = app.getUserInfo();

		// The layout and list id are the same ones PerfectChoiceActivity uses; this screen sets
		// its own header title.
		orderList = findViewById(R.id.special_offer_gridview);
		orderList.setPullRefreshEnable(false);
		orderList.setPullLoadEnable(true);
		orderList.setAutoLoadEnable(true);
		orderList.setXListViewListener(this);
		backButton = findViewById(R.id.list_header_back);
		titleView = findViewById(R.id.list_header_title);
		titleView.setText("我的订单");
		orderAdapter = new OrderListAdapter(this, orders);
		orderList.setAdapter(orderAdapter);

		initRefreshHandler();
		loadOrders();

		backButton.setOnClickListener(new OrderListFinishListener(this));
		orderList
				.setOnItemClickListener(new OrderListItemClickListener(this));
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

/*
 * Home page fragment that shows a category grid, a select list and fixed banner, like, five and
 * coupon slots, all from one IndexLive. onCreateView sets up the disk cache and views. loadIndex
 * then renders the cached JSON first through uiHandler and asks the server for a newer copy, which
 * IndexHandler stores, caches and passes to renderIndex. Clicks on slot images are mapped back to
 * list items by id index through the indexLive field; group slots carry their URL as a view tag.
 */
package com.solnovel.live.ui.category;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.ResponseCallback;
import com.solnovel.live.adapter.CatagoryGridAdapter;
import com.solnovel.live.adapter.SelectListAdapter;
import com.solnovel.live.cache.CacheStore;
import com.solnovel.live.cache.DiskCache;
import com.solnovel.live.model.CatagoryItem;
import com.solnovel.live.model.IndexLive;
import com.solnovel.live.model.SelectItem;
import com.solnovel.live.ui.activities.WebViewActivity;
import com.solnovel.live.ui.view.SolnovelGridView;
import com.solnovel.live.ui.view.SolnovelListView;
import com.solnovel.live.util.CacheDirUtil;
import com.solnovel.live.util.ImageCacheManager;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class IndexFragment extends Fragment implements OnClickListener, Refreshable {
	// Slot i shows banner i, and onClick maps an id back to i, so this order must match the
	// list's. Banners past the fourth are not shown.
	private final int[] BANNER_ID = new int[] {
			R.id.banner1, R.id.banner2, R.id.banner3, R.id.banner4
		};
	private final int[] COUPONS_ID = new int[] {
			R.id.s1, R.id.s2, R.id.s3
		};
	// Like and five slots are groups that carry their URL as a tag instead of being looked up by
	// index.
	private final int[] LIKELLIVE_ID = new int[] {
			R.id.like1, R.id.like2, R.id.like3
		};
	private final int[] FIVE_LIVE_ID = new int[] {
			R.id.five1, R.id.five2, R.id.five3
		};
	private SolnovelGridView gridView;
	private SolnovelListView listView;
	private CatagoryGridAdapter gridAdapter;
	private SelectListAdapter listAdapter;
	// Set only by IndexHandler before it calls renderIndex, so it is present once any slot has a
	// click listener; onClick reads its lists.
	IndexLive indexLive;
	CacheStore cache;
	// commonItems and selectItems are the instances handed to the adapters. renderIndex refills
	// them in place, so reassigning them would leave the adapters on stale lists.
	List<CatagoryItem> commonItems;
	List<SelectItem> selectItems;
	// Rebuilt on every loadIndex; IndexLoadCallback reads this field when the reply arrives.
	Handler uiHandler;
	
	private ViewGroup bannerContainer;
	private ViewGroup likeContainer;
	private ViewGroup couponContainer;
	private ViewGroup fiveContainer;
	
	private void initHandler() {
		uiHandler = new IndexHandler(this);
	}
	
	private void loadIndex() {
		initHandler();
		ResponseCallback callback = new IndexLoadCallback(this);
		String indexCache = cache.get("liveapp_index_life_cache");
		StringBuffer url = new StringBuffer("http://life.example/life/index");
		if (!StringUtils.isBlank(indexCache)) {
			// This local shadows the field; the field is set only when IndexHandler receives this
			// message.
			IndexLive indexLive = JsonParser.parseIndexLive(indexCache);
			if (indexLive != null) {
				// 先显示缓存的数据
				Message msg = new Message();
				msg.obj = indexLive;
				msg.what = 3;
				uiHandler.sendMessage(msg);
				// The request carries the cached copy's version, e.g. data_version=12 for version
				// 12; with no usable cache it goes without a query.
				url.append("?").append("data_version=").append(indexLive.getLiveVer());
			}
		}
		RequestLauncher.request(getActivity(), callback, url.toString(), 0, false, true);
	}
	
	private void initViews(View rootView, View footerView) {
		gridView = rootView.findViewById(R.id.course_grid);
		commonItems = new ArrayList<CatagoryItem>();
		gridAdapter = new CatagoryGridAdapter(getActivity(), commonItems, 2130903086);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		selectItems = new ArrayList<SelectItem>();
		listView = rootView.findViewById(R.id.lv_container);
		// The footer sits at position selectItems.size(), which ListItemClickListener treats as
		// the link to PerfectChoiceActivity.
		listView.addFooterView(footerView);
		listAdapter = new SelectListAdapter(getActivity(), selectItems);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		bannerContainer = rootView.findViewById(R.id.banner_container);
		likeContainer = rootView.findViewById(R.id.like_live_container);
		couponContainer = rootView.findViewById(R.id.coupons_container);
		fiveContainer = rootView.findViewById(R.id.live_five_container);
	}
	
	// Each section is refreshed only when its list is non-null and non-empty, so a missing section
	// keeps what the cached copy drew. Slots beyond a shorter list keep their old content and
	// listener.
	void renderIndex(IndexLive indexLive) {
		if (indexLive != null) {
			if (indexLive.getCommonList() != null && indexLive.getCommonList().size() > 0) {
				commonItems.clear();
				commonItems.addAll(indexLive.getCommonList());
				gridAdapter.notifyDataSetChanged();
			}
			if (indexLive.getBannerList() != null && !indexLive.getBannerList().isEmpty()) {
				List<CatagoryItem> banners = indexLive.getBannerList();
				for (int i = 0; i < BANNER_ID.length; i++) {
					ImageView image = bannerContainer.findViewById(BANNER_ID[i]);
					if (banners.size() > i) {
						CatagoryItem item = banners.get(i);
						ImageCacheManager.getInstance().display(item.getIco(), image);
						image.setOnClickListener(this);
					}
				}
			}
			if (indexLive.getLikeList() != null && !indexLive.getLikeList().isEmpty()) {
				List<CatagoryItem> likes = indexLive.getLikeList();
				for (int i = 0; i < LIKELLIVE_ID.length; i++) {
					ViewGroup group = likeContainer.findViewById(LIKELLIVE_ID[i]);
					if (likes.size() > i && group != null) {
						CatagoryItem item = likes.get(i);
						//最外层的布局作为大按钮
						group.setTag(item.getUrl());
						group.setOnClickListener(this);
						//第二层的两个布局分别表示标题和内容
						if (group.getChildCount() == 2) {
							ViewGroup title = (ViewGroup) group.getChildAt(0);
							if (title.getChildCount() == 2) {
								ImageView titleIco = (ImageView) title.getChildAt(0);
								ImageCacheManager.getInstance().display(item.getIco(), titleIco);
								TextView titleCon = (TextView) title.getChildAt(1);
								titleCon.setText(item.getTitle());
							}
							TextView content = (TextView) group.getChildAt(1);
							content.setText(item.getContent());
						}
					}
				}
			}
			
			if (indexLive.getFiveList() != null && !indexLive.getFiveList().isEmpty()) {
				List<CatagoryItem> fives = indexLive.getFiveList();
				for (int i = 0; i < FIVE_LIVE_ID.length; i++) {
					ViewGroup group = fiveContainer.findViewById(FIVE_LIVE_ID[i]);
					if (fives.size() > i && group != null) {
						CatagoryItem item = fives.get(i);
						//最外层的布局作为大按钮
						group.setTag(item.getUrl());
						group.setOnClickListener(this);

						//三个子视图分别为标题、内容和图标
						if (group.getChildCount() == 3) {
							TextView title = (TextView) group.getChildAt(0);
							title.setText(item.getTitle());
							TextView content = (TextView) group.getChildAt(1);
							content.setText(item.getContent());
							
							ImageView image = (ImageView) group.getChildAt(2);
							ImageCacheManager.getInstance().display(item.getIco(), image);
						}
					}
				}
			}
			
			if (indexLive.getCouponsList() != null && !indexLive.getCouponsList().isEmpty()) {
				List<CatagoryItem> coupons = indexLive.getCouponsList();
				for (int i = 0; i < COUPONS_ID.length; i++) {
					ImageView image = couponContainer.findViewById(COUPONS_ID[i]);
					if (coupons.size() > i) {
						CatagoryItem item = coupons.get(i);
						ImageCacheManager.getInstance().display(item.getIco(), image);
						image.setOnClickListener(this);
					}
				}
			}
			if (indexLive.getSelectList() != null && indexLive.getSelectList().size() > 0) {
				selectItems.clear();
				selectItems.addAll(indexLive.getSelectList());
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void refresh() {
		loadIndex();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.course_page_main, container, false
				);
		View footerView = inflater.inflate(R.layout.course_grid_footer, null);
		// The cache must exist before loadIndex reads it, and initViews must run first so the
		// lists and containers exist when the handler renders.
		cache = new DiskCache(CacheDirUtil.getCacheDir(getActivity()));
		initViews(rootView, footerView);
		loadIndex();
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Reports page start and end to PageStats, keyed by class name, as the visibility hint
			// toggles.
			PageStats.onPageStart(getClass().getName());
		} else {
			PageStats.onPageEnd(getClass().getName());
		}
	}
	
	@Override
	public void onClick(View view) {
		// Image views go through the banner and coupon id tables. One that matches no slot, or
		// whose index is past the current list, returns without opening anything. Example: R.id.s2
		// is COUPONS_ID[1] and opens coupon 1.
		if (view instanceof ImageView) {

			//判断是否处于banner列表中
			for (int i = 0; i < BANNER_ID.length; i++) {
				if (view.getId() == BANNER_ID[i]) {
					List<CatagoryItem> list = indexLive.getBannerList();
					// Guards against a newer indexLive with fewer banners than images still bound
					// from an earlier render.
					if (list != null && list.size() > i) {
						CatagoryItem item = list.get(i);
						WebViewActivity.openUrl(getActivity(), item.getUrl());
						return;
					}
				}
			}
			
			//判断是否处于优惠券列表中
			for (int i = 0; i < COUPONS_ID.length; i++) {
				if (view.getId() == COUPONS_ID[i]) {
					List<CatagoryItem> list = indexLive.getCouponsList();
					if (list != null && list.size() > i) {
						CatagoryItem item = list.get(i);
						WebViewActivity.openUrl(getActivity(), item.getUrl());
						return;
					}
				}
			}
			return;
		}
		
		// Like and five groups are not ImageViews, so they reach here and open the URL tag that
		// renderIndex set.
		if (view.getTag() != null && view.getTag() instanceof String) {
			WebViewActivity.openUrl(getActivity(), (String) view.getTag());
		}
	}
}

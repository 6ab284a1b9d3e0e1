/*
 * Lists group-purchase deals for the located or default city, filtered by sort order, district and
 * category. onCreate seeds the GrupnSort filters, with "-1" meaning no filter. initViews then sets
 * up the list, requests the category and district options, and resets the deals, while the
 * load-more hook calls loadDeals to build a query from the filters and the page. Options arrive
 * through OptionsLoadCallback and deals through DealsLoadCallback. Filter taps open a popup whose
 * item listener gets type 10, 11 or 12, and both the filter bars and the back key close an open
 * popup first.
 */
package com.solnovel.live.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovel.live.GlobalData;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.adapter.CategoryListAdapter;
import com.solnovel.live.adapter.DealsListAdapter;
import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.DealsInfo;
import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.ui.view.XListView;
import com.solnovel.live.ui.view.XListViewListener;
import com.solnovel.live.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GrouponActivity extends BaseActivity implements
		OnClickListener, XListViewListener {
	/**
	 * Passed to dealsAdapter when it is built. reloadDeals clears it in place rather than
	 * replacing it.
	 */
	List<DealsInfo> deals = new ArrayList<DealsInfo>();
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
	XListView dealsList;
	private TextView sortText;
	private TextView categoryText;
	private TextView districtText;
	Handler handler;
	DealsListAdapter dealsAdapter;
	/**
	 * One-based page number sent with each deals request; reloadDeals resets it to 1.
	 */
	int page = 1;

	/**
	 * nearbySort holds the sort order, categorySort and subcategorySort the category pair, and
	 * districtSort the district. A sort_id of "-1" leaves that filter out of the query.
	 */
	GrupnSort nearbySort = new GrupnSort();
	GrupnSort categorySort = new GrupnSort();
	GrupnSort subcategorySort = new GrupnSort();
	GrupnSort districtSort = new GrupnSort();

	private List<GrupnSort> sortOptions = new ArrayList<GrupnSort>();
	List<GrupnSort> categoryOptions = new ArrayList<GrupnSort>();
	List<GrupnSort> districtOptions = new ArrayList<GrupnSort>();


	/**
	 * A null category adds no extra, so onCreate falls back to all categories.
	 * FLAG_ACTIVITY_NO_USER_ACTION stops the departing activity from getting onUserLeaveHint for
	 * this launch.
	 */
	public static void start(Context context,GrupnSort category){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(category != null){
			bundle.putSerializable("category", category);
		}
		intent.putExtras(bundle);
		intent.setClass(context, GrouponActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}



    /**
     * 初始化布局文件
     */
    private void initViews() {
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        findViewById(R.id.discount_sort_layout).setOnClickListener(this);
        findViewById(R.id.filter_tag_area_layout).setOnClickListener(this);
        findViewById(R.id.filter_tag_category_layout).setOnClickListener(this);
        sortText = findViewById(R.id.filter_tag_sort_label);
        categoryText = findViewById(R.id.filter_category_label);
        districtText = findViewById(R.id.filter_tag_area_label);
        // Must run before updateFilterLabels, whose reloadDeals uses dealsAdapter and dealsList.
        initListView();
        loadOptions();
        updateFilterLabels();
    }
    private void initListView() {
        handler = new GrouponHandler(this);
        dealsList = findViewById(R.id.list_group_purchase);
        dealsList.setPullRefreshEnable(false);
        dealsList.setPullLoadEnable(true);
        dealsList.setAutoLoadEnable(true);
        dealsList.setXListViewListener(this);
        dealsAdapter = new DealsListAdapter(this, deals);
		dealsList.setAdapter(dealsAdapter);
		dealsList.setOnItemClickListener(new DealsItemClickListener(this));
    }

	/**
	 * The page, city and sort placeholders are filled first, then each filter whose id is not "-1"
	 * is appended. For example, page 2 with sort "5" and district "-1" gives page=2 and sort=5 but
	 * no district_ids.
	 */
	private void loadDeals() {

		DealsLoadCallback loadcallback = new DealsLoadCallback(this);

		CityInfo cityInfo;
		// A city found by location takes priority over the default city.
		if (GlobalData.locationInfo.getLocalCity() == null) {
			cityInfo = GlobalData.locationInfo.getDefualtCity();
		} else {
			cityInfo = GlobalData.locationInfo
					.getLocalCity();
		}
		String url = "http://apis.baidu.com/baidunuomi/openapi/searchdeals?city_id={city_id}&location={lng},{lat}&sort={sort}&page={page_num}"
				.replace("{page_num}", String.valueOf(page))
				.replace("{city_id}", cityInfo.getCityid())
				.replace("{sort}", nearbySort.sort_id);

		if (!"-1".equals(districtSort.sort_id)) {
			url += "&district_ids=";
			url += districtSort.sort_id;
		}
		if (!"-1".equals(categorySort.sort_id)) {
			url += "&cat_ids=";
			url += categorySort.sort_id;
		}
		if (!"-1".equals(subcategorySort.sort_id)) {
			url += "&subcat_ids=";
			url += subcategorySort.sort_id;
		}

		// The location placeholders are filled only when auto location is on. Otherwise the
		// location parameter is left out.
		if (GlobalData.locationInfo.isAutoLocal()) {
			url = url.replace("{lng}",
					String.valueOf(GlobalData.locationInfo.getLocalLongitude()));
			url = url.replace("{lat}",
					String.valueOf(GlobalData.locationInfo.getLocalLatitude()));
		} else {
			// This literal must match the template exactly. That works because the location
			// placeholders are still unreplaced at this point.
			url = url.replace("&location={lng},{lat}", "");
		}
		RequestLauncher.request(this, loadcallback, url,
				0, false, true);

	}

	/**
	 * Fills the screen below the anchor view: screen height minus the view's top y, its height and
	 * the status bar. With a 1920 screen, top at 300, height 100 and a 60 status bar, the popup is
	 * 1460 tall. The four inputs are logged too.
	 */
	public int calcPopupHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int popupHeight = screenHeight - view.getHeight()
				- location[1] - AppUtils.getStatusBarHeight(this);
		Log.i("调用网络", String.valueOf(screenHeight) + "|"
				+ AppUtils.getStatusBarHeight(this) + "|" + String.valueOf(location[1]) + "|"
				+ String.valueOf(view.getHeight()));
		return popupHeight;
	}

    /**
     * Builds the popup but does not show it, so callers call showAsDropDown right after. type (10,
     * 11 or 12) tells the item listener which option list it is serving.
     */
    public void showPopup(List<GrupnSort> groups, int type, View view) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_menu_with_sublist, null, false);
        int popHeight = calcPopupHeight(view);
        // Always full screen width. screenWidth and screenHeight are set in onCreate and must be
        // set before any popup is built.
        popupWindow = new PopupWindow(contentView, screenWidth, popHeight);
        ListView categoryListView = contentView.findViewById(R.id.category_list);
        ListView subCategoryListView = contentView.findViewById(R.id.sub_category_list);
        CategoryListAdapter adapter = new CategoryListAdapter(this, groups);
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(new OptionItemClickListener(this, type, groups, subCategoryListView));
    }


	/**
	 * Both remote requests share one callback and are told apart by request codes 11 and 12, the
	 * same types onClick gives showPopup for categories and districts. Sort options are local:
	 * each entry of sort_options becomes an option whose id is its index, so the third entry gets
	 * "2". The list is cleared first, so repeated calls add no duplicates.
	 */
	public void loadOptions() {

		OptionsLoadCallback loadcallback = new OptionsLoadCallback(this);

		RequestLauncher.request(this, loadcallback, "http://apis.baidu.com/baidunuomi/openapi/categories",
				11, false, true);
		// 未定位到城市时使用默认城市
		CityInfo cityInfo = GlobalData.locationInfo.getLocalCity() == null
				? GlobalData.locationInfo.getDefualtCity()
				: GlobalData.locationInfo.getLocalCity();
		String url = "http://apis.baidu.com/baidunuomi/openapi/districts?city_id={city_id}".replace("{city_id}",
				cityInfo.getCityid());

		RequestLauncher.request(this, loadcallback, url, 12, false, true);

		String[] sorts = getResources().getStringArray(
				R.array.sort_options);

		sortOptions.clear();
		for (int i = 0; i < sorts.length; i++) {
			GrupnSort item = new GrupnSort();
			item.sort_id = String.valueOf(i);
			item.sort_name = sorts[i];
			sortOptions.add(item);
		}

	}

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadDeals();
    }

    /**
     * 更新刷选标签
     */
    public void updateFilterLabels() {
        // The category label shows the subcategory filter, which is the one a launching category
        // sets.
        if (nearbySort != null)
            sortText.setText(nearbySort.sort_name);
        if (districtSort != null)
            districtText.setText(districtSort.sort_name);
        if (subcategorySort != null) {
            categoryText.setText(subcategorySort.sort_name);
        }
        //刷新列表
        reloadDeals();
    }


	/**
	 * Returns true only if a popup was showing. In that case it also drops the reference, so the
	 * next tap builds a new popup.
	 */
	public boolean dismissPopup() {
		boolean dismissed = false;
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				dismissed = true;
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		return dismissed;
	}

	public void reloadDeals() {
		deals.clear();
		page = 1;
		dealsAdapter.notifyDataSetChanged();
		dealsList.startLoadMore();
	}

	public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_image:
                finish();
                break;
            //搜索按钮
            case R.id.search_button:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            //排序按钮
            case R.id.discount_sort_layout:
                // A tap while a popup is open only closes it. If no options are loaded yet, the
                // tap requests them and shows nothing, so the user has to tap again once they
                // arrive.
                if (!dismissPopup()) {
                    if (sortOptions.isEmpty()) {
                        loadOptions();
                    } else {
                        showPopup(sortOptions, 10, v);
                        popupWindow.showAsDropDown(v, 0, 1);
                    }
                }
                break;
            //商圈的按钮
            case R.id.filter_tag_area_layout:
                if (!dismissPopup()) {
                    if (districtOptions.isEmpty()) {
                        loadOptions();
                    } else {
                        showPopup(districtOptions, 12, v);
                        popupWindow.showAsDropDown(v, 0, 1);
                    }
                }
                break;
            //分类的按钮
            case R.id.filter_tag_category_layout:
                if (!dismissPopup()) {
                    if (categoryOptions.isEmpty()) {
                        loadOptions();
                    } else {
                        showPopup(categoryOptions, 11, v);
                        popupWindow.showAsDropDown(v, 0, 1);
                    }
                }
                break;
        }
    }

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_duangou);

		screenWidth = AppUtils.getScreenWidth(this);
		screenHeight = AppUtils.getScreenHeight(this);
		// The filters are seeded before initViews, because initViews reads them for the labels and
		// for the first deals query.
		if (getIntent().getSerializableExtra("category")!=null) {
			// 从category传入一个默认的"分类"地址
			subcategorySort = (GrupnSort) getIntent().getSerializableExtra("category");
		} else {
			subcategorySort.sort_id = "-1";
			subcategorySort.sort_name = "全部分类";
		}

		categorySort.sort_id = "-1";
		categorySort.sort_name = "全部分类";

		districtSort.sort_id = "-1";
		districtSort.sort_name = "全部商区";

		nearbySort.sort_id = "5";
		nearbySort.sort_name = "离我最近";

		initViews();

	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // An open popup takes the first back release; otherwise the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (dismissPopup()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}

/*
 * Keyword search screen with a stored history list and a paged result list. loadPage is guarded by
 * loading and loadComplete. It hides the keyboard, records the keywords through updateHistory,
 * then asks SearchCallback to fetch a page from SearchUrlBuilder's keyword URL, or from its nearby
 * URL after switchToNormalSearch. History is one preference string joined by "#.#", which
 * updateHistory reads, edits and writes back. onShowLoading from NetworkStatusView resets the
 * flags and starts loading again. Scroll, click, key and text events go to separate listener
 * classes that hold this activity.
 */
package com.solnovel.live.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.adapter.HistoryListAdapter;
import com.solnovel.live.adapter.ServiceListAdapter;
import com.solnovel.live.model.LocalService;
import com.solnovel.live.ui.view.NetworkStatusListener;
import com.solnovel.live.ui.view.NetworkStatusView;
import com.solnovel.live.util.PrefsHelper;
import com.solnovel.live.util.SearchUrlBuilder;
import com.solnovel.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
		NetworkStatusListener {

	private ListView serviceList;
	Handler handler;
	int lastVisibleIndex;
	EditText searchInput;
	private View cancelButton;
	private ListView historyList;
	View clearInputButton;
	List<String> historyItems;
	NetworkStatusView networkStatus;
	TextView emptyText;
	int page = 0;
	/**
	 * true picks buildKeywordSearchUrl with request type 0; false picks buildNearbySearchUrl with
	 * type 1.
	 */
	boolean groupBuySearch = true;
	/**
	 * Once onLoadFinished sets this, no more pages load until onShowLoading clears it.
	 */
	private boolean loadComplete = false;
	/**
	 * Set in loadPage to stop overlapping requests and never cleared in this class.
	 */
	boolean loading = false;

	View progressView;
	List<LocalService> localServices;
	ServiceListAdapter serviceAdapter;
	private HistoryListAdapter historyAdapter;

	/**
	 * Clears the results in place; the adapter holds the same list, so notifyDataSetChanged shows
	 * it empty.
	 */
	final void resetServiceList() {
		progressView.setVisibility(View.GONE);
		localServices.clear();
		serviceAdapter.notifyDataSetChanged();
	}

	private void initHistoryList() {
		historyItems = new ArrayList<String>();
		historyList = findViewById(R.id.search_suggests_list);
		historyAdapter = new HistoryListAdapter(this,
				R.layout.layout_text_textview, historyItems);
		historyList.setAdapter(historyAdapter);
		historyList
				.setOnItemClickListener(new SearchSuggestionClickListener(this));
		// The keywords are null, so nothing is edited or saved; this call only loads the saved
		// history into the list.
		updateHistory(3, null);
	}

	private void initServiceList() {
		networkStatus = findViewById(R.id.search_network_status);
		networkStatus.setStatusListener(this, this);
		progressView = findViewById(R.id.search_progress_info);
		serviceList = findViewById(R.id.search_result_list);
		View footer = getLayoutInflater().inflate(
				R.layout.layout_listview_title, null);
		// The footer text serves as the status line: loading, no results, or all loaded.
		emptyText = footer.findViewById(R.id.list_view_title);
		serviceList.addFooterView(footer);
		serviceAdapter = new ServiceListAdapter(this, localServices);
		serviceList.setAdapter(serviceAdapter);
		serviceList.setOnItemClickListener(new SearchResultClickListener(this));
		serviceList.setOnScrollListener(new SearchScrollListener(this));
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new SearchHandler(this);
	}

	/**
	 * Starts again at page 0 with the nearby URL. loadPage does nothing while loading or
	 * loadComplete is true, so both must be false for this switch to send a request.
	 */
	final void switchToNormalSearch() {
		groupBuySearch = false;
		page = 0;
		loadPage();
		Log.i("搜索加载", "切换搜索信息为普通搜索！");
	}

	/**
	 * With no results the footer shows the empty message, otherwise the all-loaded message.
	 * loadComplete then blocks loadPage until onShowLoading resets it.
	 */
	final void onLoadFinished() {
		Log.i("搜索加载", "全部加载完成！");
		if (localServices.isEmpty()) {
			emptyText.setText(R.string.search_empty);
		} else {
			emptyText.setText(R.string.load_full);
		}
		loadComplete = true;
	}

	final void loadPage() {
		if (!loadComplete && !loading) {
			loading = true;
			progressView.setVisibility(View.VISIBLE);
			SearchCallback callback;
			hideKeyboard();
			callback = new SearchCallback(this);
			String keywords = searchInput.getText().toString();
			// Every page load, not only the first, moves the current keywords to the front of the
			// history.
			updateHistory(0, keywords);
			if (groupBuySearch) {
				Log.i("搜索加载", "开始加载团购搜索第" + page + "页");
				RequestLauncher.request(this, callback,
						SearchUrlBuilder.buildKeywordSearchUrl(keywords, page),
						0, false, true);
			} else {
				Log.i("搜索加载", "开始加载普通搜索第" + page + "页");
				RequestLauncher.request(this, callback,
						SearchUrlBuilder.buildNearbySearchUrl(keywords, page),
						1, false, true);
			}
		}
	}

	final void closeSearch() {
		finish();
	}

	private void hideKeyboard() {
		// The keyboard is closed with cancelButton's window token; any view in the window would
		// identify it.
		searchInput.clearFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);
	}

	/**
	 * Rebuilds historyItems from the preference on each call. Type 0 moves the keywords to the
	 * front or inserts them there, type 1 removes them, and any other type changes nothing. Blank
	 * keywords skip the edit and the save, but the adapter is still refreshed.
	 */
	public void updateHistory(int type, String keywords) {
		historyItems.clear();
		String searchHistory = PrefsHelper.getPref(this,
				"liveapp_search_record_cache");
		if (searchHistory != null && searchHistory.length() > 0) {
			// split takes a regex, so the dot is escaped; "a#.#b" splits into "a" and "b".
			String[] keywordsArray = searchHistory.split("#\\.#");
			for (String kw : keywordsArray) {
				historyItems.add(kw);
			}
		}
		if (!StringUtils.isBlank(keywords)) {
			switch (type) {
			case 0:
				if (historyItems.contains(keywords)) {
					historyItems.remove(keywords);
					historyItems.add(0, keywords);
				} else {
					// With 11 or more entries, the one at index 10 is dropped before inserting. So
					// 11 entries stay at 11, while 10 entries grow to 11.
					if (historyItems.size() > 10) {
						historyItems.remove(10);
					}
					historyItems.add(0, keywords);
				}
				break;
			case 1:
				if (historyItems.contains(keywords)) {
					historyItems.remove(keywords);
				}
				break;
			default:
				break;
			}

			// Joins the entries with "#.#" and adds no trailing separator; an emptied list is
			// saved as "".
			String newHistory = "";
			for (int i = 0; i < historyItems.size(); i++) {
				if (!newHistory.isEmpty()) {
					newHistory = new StringBuilder(newHistory)
							.append("#.#").toString();
				}
				newHistory = new StringBuilder(newHistory)
						.append(historyItems.get(i)).toString();
			}
			PrefsHelper.savePref(this, "liveapp_search_record_cache", newHistory);
		}
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onShowLoading() {
		// Resets loadComplete and the search mode, but not page or loading.
		loadComplete = false;
		groupBuySearch = true;
		emptyText.setText(R.string.load_ing);
		loadPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initHandler();
		// localServices must exist before initServiceList hands it to the adapter. In the same
		// way, initHistoryList creates historyAdapter before updateHistory notifies it.
		localServices = new ArrayList<LocalService>();
		cancelButton = findViewById(R.id.search_input_cancel);
		initHistoryList();
		initServiceList();
		cancelButton.setOnClickListener(new SearchCancelClickListener(this));

		searchInput = findViewById(R.id.search_input_text);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchInputWatcher(this));
		clearInputButton = findViewById(R.id.search_history_clear);
		clearInputButton.setOnClickListener(new SearchClearListener(this));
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

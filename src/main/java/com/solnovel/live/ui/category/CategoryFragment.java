/*
 * Shows a two-pane category screen: a left tab list of sort names and a right list of category
 * sections, both backed by one shared categories list. loadCategories first posts any cached JSON
 * to CategoryHandler as message 3, then requests fresh data, and CategoryCallback posts that reply
 * as message 0. The handler refills the list in place and notifies both adapters. Tapping a tab
 * scrolls the right list, and scrolling the right list moves the tab highlight through
 * selectedIndex.
 */
package com.solnovel.live.ui.category;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.analytics.agent.PageStats;
import com.solnovel.live.R;
import com.solnovel.live.RequestLauncher;
import com.solnovel.live.cache.CacheStore;
import com.solnovel.live.cache.DiskCache;
import com.solnovel.live.model.CatagoryBean;
import com.solnovel.live.util.CacheDirUtil;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements Refreshable {

    ListView categoryList;
    SortTabAdapter sortAdapter;
    CategoryAdapter categoryAdapter;
    CacheStore cache;
    /**
     * Index of the highlighted tab; the scroll listener writes it and SortTabAdapter reads it.
     */
    int selectedIndex = 0;
    Handler handler = null;
    /**
     * Both adapters hold this same object, so it must be updated in place rather than replaced.
     */
    List<CatagoryBean> categories = new ArrayList<CatagoryBean>();

    private ListView sortList;

    public static int itemSpacing = 0;

    @SuppressLint("HandlerLeak")
    private void initHandler(){
        // A Handler built without a Looper argument binds to the calling thread's Looper. Its
        // messages are therefore handled on the thread that called loadCategories.
        handler = new CategoryHandler(this);
    }

    private void loadCategories(){
        initHandler();
        CategoryCallback callback = new CategoryCallback(this);
        // The cache is read only while nothing is displayed, so a refresh with data on screen goes
        // straight to the network.
        if(categories.isEmpty()){
            String json = cache.get("liveapp_index_nav_cache");
            if(!StringUtils.isBlank(json)){
                List<CatagoryBean> cached = JsonParser.parseCatagoryBeanList(json);
                if(cached != null && !cached.isEmpty()){
                    Message msg = new Message();
                    msg.obj = cached;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }

        // Request code 0 is the code CategoryCallback requires before it parses the response.
        RequestLauncher.request(getActivity(), callback, "http://life.cityguide.example/life/category", 0, false, false);
    }

    private void initViews(View view){
        sortList = view.findViewById(R.id.category_leftlist);
        sortAdapter = new SortTabAdapter(this, getActivity(), categories);
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(new CategoryItemClickListener(this));

        categoryList = view.findViewById(R.id.category_headlist);
        View tempView = new View(getActivity());//底部占位View，使最后的分类也能滚动到顶部
        categoryAdapter = new CategoryAdapter(this, getActivity(), categories);
        tempView.setLayoutParams(new ListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 700));
        // This empty header shifts list positions by one relative to category indices, which
        // both listeners allow for.
        categoryList.addHeaderView(new View(getActivity()));
        categoryList.addFooterView(tempView);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnScrollListener(new CategoryScrollListener(this));
    }

    @Override
    public void refresh() {
        loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        // The cache must exist before loadCategories runs, because that method reads from it.
        cache = new DiskCache(CacheDirUtil.getCacheDir(getActivity()));
        initViews(view);
        loadCategories();
        // itemSpacing is static, so it is computed once per process as 10 times the screen density
        // plus 5, clamped to 20..35. Density 2.0 gives 25, density 1.0 gives 15 (raised to 20),
        // and density 4.0 gives 45 (cut to 35).
        if(itemSpacing == 0){
            WindowManager wm = this.getActivity().getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            itemSpacing = (int) (10 * outMetrics.density + 5.0);
            if(itemSpacing > 35){
                itemSpacing = 35;
            } else if(20 > itemSpacing){
                itemSpacing = 20;
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Each visibility change reports a page start or end to PageStats under the class name.
        if (visible) {
            PageStats.onPageStart(this.getClass().getName());
        } else {
            PageStats.onPageEnd(this.getClass().getName());
        }
    }

}

/*
 * Covers the group-buying deals list: opening it from a home page link, the category, sort and
 * area filters, paging with the footer, row recycling and a failed first load. Deals sit in an
 * XListView whose adapter also counts a header at position 0 and a footer at the end, so the
 * number of deals is the adapter count minus 2 and the helpers skip both ends. Loads are
 * asynchronous, so every check waits with Settle.until for the visible result. setUp marks the
 * guide as shown, so the home page's next started activity is the deals screen, and it calls
 * getDefualtCity on the shared location info before any screen opens.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovel.live.GlobalData;
import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Recorder;
import com.solnovel.live.Settle;
import com.solnovel.live.model.DealsInfo;
import com.solnovel.live.ui.view.XListView;
import com.solnovel.live.util.PrefsHelper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrouponActivityTest {

    @Before
    public void setUp() {
        Settle.freshStart();
        GlobalData.locationInfo.getDefualtCity();
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "liveapp_guide_shown", "1");
    }

    private static XListView list(GrouponActivity activity) {
        return (XListView) activity.findViewById(R.id.list_group_purchase);
    }

    /**
     * Reads a TextView's text under any root, so it works both on rows built directly from the
     * adapter and on the screen.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(GrouponActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The deal rows' titles (the list's own header and footer left out). */
    private static List<String> titles(XListView list) {
        // For an adapter count of 12, the loop covers positions 1 to 10, which are the ten deal
        // rows.
        List<String> titles = new ArrayList<String>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.common_list_item_title));
        }
        return titles;
    }

    private static void waitForDeals(final XListView list, final int count) throws InterruptedException {
        // A count of 12 entries means 10 deals, once the header and footer are taken off.
        Settle.until(count + " deals", () -> list.getAdapter().getCount() - 2 == count);
    }

    private static GrouponActivity allDeals() {
        // An empty intent carries no category, which these tests use to get all deals.
        return Robolectric.buildActivity(GrouponActivity.class, new Intent()).setup().get();
    }

    /** Opens a filter tab's popup and clicks one of its options. */
    private static PopupWindow choose(GrouponActivity activity, int tab, int option) {
        // The tab click shows a popup, taken to be Robolectric's latest popup window, and the
        // option is then clicked by its position in category_list.
        activity.findViewById(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.category_list)).performItemClick(null, option, option);
        return popup;
    }

    @Test
    public void aGrouponLinkOnTheHomePageOpensItsDeals() throws Exception {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.course_grid);
        Settle.until("the home page", () -> grid.getCount() > 0);
        // The home grid has to finish loading before its first cell can be checked and clicked.
        assertEquals("美食", text(grid.getAdapter().getView(0, null, grid), R.id.item_title));
        grid.performItemClick(null, 0, 0); // solnovel://groupon?category=364&name=火锅
        GrouponActivity deals = Robolectric.buildActivity(GrouponActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The category name from the link becomes the label of the category tab.
        assertEquals("火锅", text(deals, R.id.filter_category_label));
        waitForDeals(list(deals), 4);
        assertEquals("[三里屯涮肉馆 双人套餐, 望京麻辣火锅 4人餐, 中关村铜锅涮肉 单人餐, 王府井老火锅 3-4人餐]",
                titles(list(deals)).toString());

        // Position 2 is the second deal, because position 0 is the header; its page opens in
        // WebViewActivity with the deal id in the URL.
        list(deals).performItemClick(null, 2, 0);
        Intent page = shadowOf(deals).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getDataString().startsWith("http://life.service.example/deal?id=5301002"));
        deals.findViewById(R.id.search_button).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(deals).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFilterRelabelsItsTabAndReloadsPageOne() throws Exception {
        Recorder recorder = Recorder.start();
        final GrouponActivity activity = allDeals();
        final XListView list = list(activity);
        waitForDeals(list, 10);
        recorder.stop();
        // Without a location fix, none of the recorded requests may carry a location parameter;
        // the recorder stops after the first page, so later requests are not counted.
        assertFalse("no location without a fix: " + recorder.requests, recorder.saw("location="));
        // choose can only click into the filter popups once both option lists have loaded, with
        // four entries each.
        Settle.until("the options", () -> activity.categoryOptions.size() == 4 && activity.districtOptions.size() == 4);

        PopupWindow popup = choose(activity, R.id.filter_tag_category_layout, 1); // 休闲娱乐
        ListView subs = (ListView) popup.getContentView().findViewById(R.id.sub_category_list);
        // A category that has subcategories shows a second list instead of closing; only the
        // subcategory click closes the popup and relabels the tab.
        assertEquals(View.VISIBLE, subs.getVisibility());
        assertEquals("KTV", ((TextView) subs.getAdapter().getView(0, null, subs)).getText().toString());
        assertEquals(3, subs.getCount());
        subs.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        assertEquals("KTV", text(activity, R.id.filter_category_label));
        waitForDeals(list, 2);
        assertEquals("[朝阳KTV 欢唱3小时, 海淀量贩KTV 午场]", titles(list).toString());

        choose(activity, R.id.discount_sort_layout, 1); // 价格最低
        assertEquals("价格最低", text(activity, R.id.filter_tag_sort_label));
        Settle.until("the cheapest first", () -> titles(list).toString().equals("[海淀量贩KTV 午场, 朝阳KTV 欢唱3小时]"));
        // page is 2 after the sorted reload shows its rows, so the sort change restarted from page
        // one and the counter now points at the next page.
        assertEquals(2, activity.page);

        // Option 3 of the area tab gives an empty result within the KTV category, so the footer
        // shows its no-data text and no rows are left.
        choose(activity, R.id.filter_tag_area_layout, 3); // 西城区: no KTV there
        assertEquals("西城区", text(activity, R.id.filter_tag_area_label));
        Settle.until("no data", () -> text(list, R.id.xlistview_footer_hint_text).equals("暂无数据"));
        assertEquals(0, list.getAdapter().getCount() - 2);
    }

    @Test
    public void loadMoreAddsPagesAndALocatedDeviceGetsTheNearestFirst() throws Exception {
        // With a location set, the first deal is the nearest one, shown at 0 m from the set point.
        GlobalData.locationInfo.setLocalLatitude(39.909);
        GlobalData.locationInfo.setLocalLongitude(116.46); // 国贸
        GrouponActivity activity = allDeals();
        final XListView list = list(activity);
        waitForDeals(list, 10);
        assertEquals("查看更多", text(list, R.id.xlistview_footer_hint_text));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("国贸海鲜自助 午餐", text(first, R.id.common_list_item_title));
        assertEquals("0 m", text(first, R.id.common_list_item_distance));
        // The footer is the adapter's last view, and its first child takes the click that loads
        // the next page.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        waitForDeals(list, 20);
        footer.performClick();
        // Pages hold 10 deals, so the third page carries the last 5: the count goes 10, then 20,
        // then 25.
        waitForDeals(list, 25);
        // A set made from the 25 titles still has 25 entries, so no page repeated a deal.
        assertEquals(25, new HashSet<String>(titles(list)).size());
        footer.performClick(); // page 4 is empty
        // An empty fourth page adds nothing, and the footer goes back to its load-more text rather
        // than an end text.
        Settle.until("no more", () -> text(list, R.id.xlistview_footer_hint_text).equals("查看更多"));
        assertEquals(25, list.getAdapter().getCount() - 2);
    }

    @Test
    public void aRecycledRowKeepsNoTextOfTheDealBefore() throws Exception {
        GlobalData.locationInfo.setLocalLatitude(39.909);
        GlobalData.locationInfo.setLocalLongitude(116.46);
        GrouponActivity activity = allDeals();
        waitForDeals(list(activity), 10);
        // A deal with no fields set and a distance of "-1" goes at index 10, right after the ten
        // loaded deals.
        DealsInfo blank = new DealsInfo();
        blank.distance = "-1";
        activity.deals.add(blank);
        View row = activity.dealsAdapter.getView(0, null, list(activity));
        // Passing the row built for deal 0 as the convert view must return that same view, and
        // every text it showed must then be cleared for the blank deal instead of keeping deal 0's
        // text.
        assertEquals(row, activity.dealsAdapter.getView(10, row, list(activity)));
        for (int id : new int[] { R.id.common_list_item_title, R.id.common_list_item_desc, R.id.common_list_item_distance,
                R.id.common_list_item_promotion_price, R.id.common_list_item_market_price, R.id.common_list_item_sale_num }) {
            assertEquals("", text(row, id));
        }
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so pointing live.server at that port makes the connection fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("live.server", "http://127.0.0.1:" + closed.getLocalPort());
        final XListView list = list(allDeals());
        Settle.until("the error", () -> text(list, R.id.xlistview_footer_hint_text).equals("加载失败，点击重试"));
        // After the failure, the footer offers a retry and the list holds no rows.
        assertEquals(0, list.getAdapter().getCount() - 2);
    }
}

/*
 * Drives SearchActivity through its own widgets under Robolectric, against the stub server's fixed
 * data. Each search sets the input text and sends an Enter press. The test then polls with Settle
 * until the activity's footer text and its loading flag show the final state. Result and history
 * rows are read by building each adapter view afresh. The location is shared static state in
 * GlobalData.locationInfo, and setUp resets it together with the rest of the app through
 * Settle.freshStart. The app also reads the live.location and live.server system properties, which
 * a test sets before it opens the screen.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.live.GlobalData;
import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.model.LocalService;
import com.solnovel.live.server.StubServer;
import com.solnovel.live.util.PrefsHelper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The order matters: Settle.freshStart wipes shared state first, so the default city and the
     * saved guide flag must be written after it or they would be lost.
     */
    @Before
    public void setUp() {
        Settle.freshStart();
        GlobalData.locationInfo.getDefualtCity();
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "liveapp_guide_shown", "1");
    }

    /**
     * A system property lives for the whole JVM, so the location set by the main-screen test would
     * otherwise leak into the tests that run after it.
     */
    @After
    public void tearDown() {
        System.clearProperty("live.location");
    }

    /**
     * Only the coordinates are set here; the city stays as setUp left it.
     */
    private static void locate() { // in 东城
        GlobalData.locationInfo.setLocalLatitude(39.925);
        GlobalData.locationInfo.setLocalLongitude(116.40);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Passing a null convertView makes the adapter build a fresh view for every position,
     * including ones not laid out on screen; rows without the given id, such as the footer, are
     * skipped, so list indexes in assertions count titled rows only.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) {
                rows.add(text(row, id));
            }
        }
        return rows;
    }

    private static ListView results(SearchActivity activity) {
        return (ListView) activity.findViewById(R.id.search_result_list);
    }

    private static ListView history(SearchActivity activity) {
        return (ListView) activity.findViewById(R.id.search_suggests_list);
    }

    private static EditText input(SearchActivity activity) {
        return (EditText) activity.findViewById(R.id.search_input_text);
    }

    /**
     * Both the down and the up action are dispatched, as a real key press would send them, so a
     * key listener that reacts to either one sees the Enter.
     */
    private static void search(SearchActivity activity, String keyword) {
        input(activity).setText(keyword);
        input(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * The footer text alone is not enough, because it can be set before the loading flag is
     * cleared; the wait ends only when both agree that the load is over.
     */
    private static void waitForFooter(final SearchActivity activity, final String footer) throws InterruptedException {
        Settle.until(footer, () -> activity.emptyText.getText().toString().equals(footer) && !activity.loading);
    }

    /** The scroll callbacks a ListView gives when it stops showing rows first..last. */
    private static void scrollTo(ListView list, int first, int last) {
        // The listener installed by the activity is fetched from the shadow and called directly,
        // because Robolectric lays out no real scrolling.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // The visible count is last - first + 1, so scrollTo(list, 8, 16) reports 9 visible rows
        // starting at 8, out of the adapter's full count.
        listener.onScroll(list, first, last - first + 1, list.getAdapter().getCount());
        // The idle state follows the scroll, so a listener that loads more only once scrolling
        // stops still sees the new position.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * This builds the screen with no intent and takes it through create, start, resume and
     * visible.
     */
    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void aKeywordFromTheMainScreenFindsGroupBuyPlacesFirst() throws Exception {
        // The main activity takes this fixed position as its located one, and the test waits until
        // isAutoLocal reports it before it searches.
        System.setProperty("live.location", "39.925,116.40");
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Settle.until("located", () -> GlobalData.locationInfo.isAutoLocal());
        main.findViewById(R.id.header_search).performClick();
        // The intent started by the header search button is reused, so the search screen opens as
        // the main screen would open it.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        search(activity, "洗衣");
        waitForFooter(activity, "已全部加载");
        ListView list = results(activity);
        // Group-buy places come before the plain results, so a place with both kinds of entry
        // appears twice.
        assertEquals("[朝阳洗衣店, 西城干洗店, 朝阳洗衣店, 海淀洗衣中心]", rows(list, R.id.common_list_item_title).toString());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.common_list_item_title);
        // Index 2 of the compound drawables is the right-hand drawable.
        assertNotNull(first.getCompoundDrawables()[2]); // the group-buy mark

        list.performItemClick(null, 0, 0);
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), deal.getComponent().getClassName());
        // A group-buy row opens its deal page inside WebViewActivity, not the map.
        assertTrue(deal.getDataString().startsWith("http://life.service.example/deal?id=5301019"));
    }

    @Test
    public void nearbyPlacesAreOfTheKeywordsKind() throws Exception {
        // The search must still find nearby places when the coordinates are known but the city is
        // not.
        GlobalData.locationInfo.setLocalCity(null); // located, but its city not known yet
        GlobalData.locationInfo.setLocalLatitude(39.9385); // in 西城, by 后海
        GlobalData.locationInfo.setLocalLongitude(116.3870);
        SearchActivity activity = open();
        search(activity, "烤鸭");
        waitForFooter(activity, "已全部加载");
        ListView list = results(activity);
        assertEquals("[后海烤鸭店]", rows(list, R.id.common_list_item_title).toString());
        LocalService tianjin = new LocalService(); // no address, 110 km away
        tianjin.name = "天津烤鸭";
        tianjin.lat = 39.13;
        tianjin.lng = 117.20;
        // The far place is added straight to the activity's list, without a search, to check how
        // the adapter fills a reused row.
        activity.localServices.add(tianjin);
        View row = list.getAdapter().getView(0, null, list);
        // Handing row back as the convertView for position 1 must return that same view, so the
        // adapter rebinds it instead of inflating a new one.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        // Concatenating the two fields checks at once that the reused row keeps no distance or
        // address left over from the first place.
        assertEquals("", text(row, R.id.common_list_item_distance) + text(row, R.id.service_list_item_address));
        search(activity, "酒店");
        waitForFooter(activity, "已全部加载");
        assertEquals("[西城精品酒店, 国贸快捷酒店, 西城精品酒店, 王府井大酒店, 前门青年旅舍, 中关村商务酒店, 国贸快捷酒店, 望京如家酒店]",
                rows(results(activity), R.id.common_list_item_title).toString());
    }

    @Test
    public void aKeywordSearchInTheCityIsOfTheKeywordsKind() throws Exception {
        SearchActivity activity = open();
        search(activity, "中关村"); // in no group, so a life service
        waitForFooter(activity, "已全部加载");
        // The titles go through a set because a place can appear once as a group-buy entry and
        // once as a plain one.
        assertEquals("[中关村美发沙龙]", new HashSet<String>(rows(results(activity), R.id.common_list_item_title)).toString());
    }

    @Test
    public void resultsLoadInPagesOf12UntilThereAreNoMore() throws Exception {
        // With a located position, the results are nearby places, which load page by page.
        locate();
        SearchActivity activity = open();
        ListView list = results(activity);
        search(activity, "生活服务");
        // 4 group-buy places, then the first page of 12 plain ones.
        Settle.until("16 places", () -> activity.localServices.size() == 16 && !activity.loading);
        // While more pages remain, the footer shows the loading text rather than the finished one.
        assertEquals("正在加载…", activity.emptyText.getText().toString());
        // The rows seen stop at 9, short of the footer, so no next page is requested.
        scrollTo(list, 0, 9);
        assertFalse(activity.loading);
        // The visible range now reaches index 16, the footer after the 16 places, and that alone
        // starts the next page.
        scrollTo(list, 8, 16); // the footer row
        assertTrue(activity.loading);
        // The second page brings only 2 places, fewer than 12, which tells the activity there are
        // no more.
        Settle.until("the second page", () -> activity.localServices.size() == 18 && !activity.loading);
        scrollTo(list, 10, 18);
        waitForFooter(activity, "已全部加载");
        assertEquals(18, activity.localServices.size());
        // Once everything is loaded, reaching the footer again starts no request.
        scrollTo(list, 10, 18);
        assertFalse(activity.loading);
    }

    @Test
    public void historyKeepsTheNewestFirstIsPickedFromAndLosesRemovedEntries() throws Exception {
        SearchActivity activity = open();
        search(activity, "火锅");
        waitForFooter(activity, "已全部加载");
        search(activity, "洗衣");
        waitForFooter(activity, "已全部加载");
        ListView history = history(activity);
        // The newest search is listed first.
        assertEquals("[洗衣, 火锅]", rows(history, R.id.common_list_item_title).toString());

        // Picking a history entry puts its keyword back in the field and runs the search again.
        history.performItemClick(null, 1, 1);
        assertEquals("火锅", input(activity).getText().toString());
        waitForFooter(activity, "已全部加载");
        assertEquals("三里屯涮肉馆", rows(results(activity), R.id.common_list_item_title).get(0));
        // Searching again moves the entry back to the front instead of adding a duplicate.
        assertEquals("[火锅, 洗衣]", rows(history, R.id.common_list_item_title).toString());

        history.getAdapter().getView(1, null, history).findViewById(R.id.iv_remove_history).performClick();
        assertEquals("[火锅]", rows(history, R.id.common_list_item_title).toString());
        // A newly opened screen shows the same history, so the removal reached the stored list and
        // not only the adapter.
        assertEquals("[火锅]", rows(history(open()), R.id.common_list_item_title).toString());
    }

    @Test
    public void theClearButtonEmptiesTheFieldAndTheResults() throws Exception {
        SearchActivity activity = open();
        View clear = activity.findViewById(R.id.search_history_clear);
        // The clear button is hidden while the field is empty and shown as soon as there is text.
        assertEquals(View.GONE, clear.getVisibility());
        search(activity, "火锅");
        assertEquals(View.VISIBLE, clear.getVisibility());
        waitForFooter(activity, "已全部加载");
        assertFalse(activity.localServices.isEmpty());
        clear.performClick();
        assertEquals("", input(activity).getText().toString());
        // Clearing empties both the field and the result adapter, not only the text.
        assertEquals(0, activity.serviceAdapter.getCount());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aPlaceWithoutGroupBuyOpensTheMapAppIfInstalledElseTheWebMap() throws Exception {
        locate();
        SearchActivity activity = open();
        search(activity, "家政");
        waitForFooter(activity, "已全部加载");
        ListView list = results(activity);
        // The location set by locate() puts this place first.
        assertEquals("东城家政保洁", rows(list, R.id.common_list_item_title).get(0));
        list.performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // With no map app able to take the link, the place opens as a web map page keyed by its
        // uid.
        assertEquals("http://map.baidu.com/mobile/webapp/place/detail/qt=ninf&uid=bj32", web.getDataString());

        // A map app is registered that accepts VIEW intents with the bdapp scheme, so the next tap
        // resolves to it.
        ComponentName map = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.PlaceActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("bdapp");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(map);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(map, filter);
        list.performItemClick(null, 0, 0);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", app.getPackage());
        // The place name is URL-encoded inside the app link, and the app's own label follows it
        // after the bar.
        assertEquals("bdapp://map/place/detail?uid=bj32&zoom=2&src=" + Uri.encode("东城家政保洁") + "|示例应用", app.getDataString());
    }

    @Test
    public void aFailedSearchShowsTheErrorAndRetryStartsAgain() throws Exception {
        // A port is bound and then closed, so nothing listens there and every request fails at
        // once with a refused connection.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("live.server", "http://127.0.0.1:" + closed.getLocalPort());
        SearchActivity activity = open();
        search(activity, "火锅");
        waitForFooter(activity, "加载失败，点击重试");
        View status = activity.findViewById(R.id.search_network_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_view).getVisibility());
        // A failed search leaves no results, and both the footer and the network status view
        // report the error.
        assertTrue(activity.localServices.isEmpty());

        StubServer.start();
        // With the stub server started, the retry button runs the same search again from the
        // beginning.
        activity.findViewById(R.id.network_retry).performClick();
        waitForFooter(activity, "已全部加载");
        assertEquals("三里屯涮肉馆", rows(results(activity), R.id.common_list_item_title).get(0));
        assertEquals(View.GONE, status.getVisibility());
    }
}

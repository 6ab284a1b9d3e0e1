/*
 * Checks the home page of the main activity. It loads from the stub server, each part opens its
 * own link, and on later starts the page is shown from its disk cache. After the first start, the
 * home-page request sends the saved data_version. With no network the saved copy stays on screen
 * and a toast reports the problem, while the category guide still loads. Views are reached through
 * child-index paths with text, and the links opened are checked with opened, which consumes each
 * started intent in turn.
 */
package com.solnovel.live.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Recorder;
import com.solnovel.live.Settle;
import com.solnovel.live.cache.DiskCache;
import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.ui.activities.GrouponActivity;
import com.solnovel.live.ui.activities.PerfectChoiceActivity;
import com.solnovel.live.ui.activities.WebViewActivity;
import com.solnovel.live.util.CacheDirUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    /**
     * Each index but the last picks a child group, and the last picks the TextView: text(like, 0,
     * 1) reads child 1 of child 0.
     */
    private static String text(ViewGroup group, int... path) {
        for (int i = 0; i < path.length - 1; i++) {
            group = (ViewGroup) group.getChildAt(path[i]);
        }
        return ((TextView) group.getChildAt(path[path.length - 1])).getText().toString();
    }

    /** The url of the page the last tap opened, which must be one of the app's service pages. */
    private static String opened(LiveMainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getDataString(), intent.getDataString().matches(".*&city=%E5%8C%97%E4%BA%AC&app_ver=.*"));
        // Everything from the city parameter on is removed, so assertions compare the bare service
        // link.
        return intent.getDataString().replaceFirst("&city=.*", "");
    }

    @Test
    public void homePageLoadsOpensItsLinksAndStartsAgainFromItsCache() throws Exception {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // The guide's intent is taken off the queue, so later reads return the intents started by
        // taps.
        shadowOf(main).getNextStartedActivity(); // the first-launch guide
        final GridView grid = (GridView) main.findViewById(R.id.course_grid);
        Settle.until("the home page", () -> grid.getCount() == 8);
        ViewGroup like = (ViewGroup) main.findViewById(R.id.like2);
        assertEquals("热门电影 正在热映", text(like, 0, 1) + " " + text(like, 1));
        ViewGroup five = (ViewGroup) main.findViewById(R.id.five3);
        assertEquals("5元饮品 奶茶咖啡", text(five, 0) + " " + text(five, 1));
        // The image views carry their image URL as their tag, which lets the test check the image
        // without loading it.
        assertEquals("http://img.life.example/img/banner.png", main.findViewById(R.id.banner4).getTag());
        assertEquals("http://img.life.example/img/life.png", main.findViewById(R.id.s3).getTag());
        ListView list = (ListView) main.findViewById(R.id.lv_container);
        // Five list items plus the footer.
        assertEquals(5 + 1, list.getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
        assertEquals("电影票", ((TextView) row.findViewById(R.id.common_list_item_title)).getText().toString());

        // Each part opens its own link.
        main.findViewById(R.id.banner1).performClick();
        Intent deals = shadowOf(main).getNextStartedActivity();
        assertEquals(GrouponActivity.class.getName(), deals.getComponent().getClassName());
        // A banner with a category opens the deals screen instead of a web page.
        assertEquals("364", ((GrupnSort) deals.getSerializableExtra("category")).sort_id);
        main.findViewById(R.id.banner2).performClick();
        assertEquals("http://life.service.example/detail?id=b2", opened(main));
        main.findViewById(R.id.s3).performClick();
        assertEquals("http://life.service.example/detail?id=q3", opened(main));
        like.performClick();
        assertEquals("http://life.service.example/detail?id=l2", opened(main));
        five.performClick();
        assertEquals("http://life.service.example/detail?id=f3", opened(main));
        // A grid tap is made with a freshly built view, since the grid need not have laid out that
        // item.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertEquals("http://life.service.example/detail?id=c5", opened(main));
        list.performItemClick(row, 2, 0);
        assertEquals("http://life.service.example/detail?id=s3", opened(main));
        // Position 5 is the footer, which opens PerfectChoiceActivity.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 0);
        assertEquals(PerfectChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The next start shows the saved copy and asks the server with its data_version, which
        // answers with that version alone.
        Recorder recorder = Recorder.start();
        LiveMainActivity next = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        final GridView nextGrid = (GridView) next.findViewById(R.id.course_grid);
        // The wait needs both the saved page on screen and the request made, because the cached
        // copy is shown before the server answers.
        Settle.until("the saved home page", () -> nextGrid.getCount() == 8 && recorder.saw("/life/index"));
        assertTrue(recorder.requests.toString(), recorder.saw("/life/index?data_version=20240601 "));
        // The server answers with the version alone, so the saved items stay as they were.
        assertEquals(5 + 1, ((ListView) next.findViewById(R.id.lv_container)).getCount());
        recorder.stop();
    }

    @Test
    public void withoutANetworkTheHomePageSaysSoAndKeepsItsSavedCopyWhileTheGuideStillAsks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache is seeded under the home page's key with a saved copy holding a single common
        // item.
        new DiskCache(CacheDirUtil.getCacheDir(app)).put("liveapp_index_life_cache", "{\"e\":1,\"d\":{\"data_version\":\"1\","
                + "\"commonlist\":[{\"title\":\"已存\",\"url\":\"http://life.service.example/saved\"}]}}");
        // Without an active network, the home page gives up on the server and shows the
        // check_network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        final ListView sorts = (ListView) main.findViewById(R.id.category_leftlist);
        // The category guide still asks the server and shows all six sorts.
        Settle.until("the category guide", () -> sorts.getCount() == 6);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.check_network)));
        GridView grid = (GridView) main.findViewById(R.id.course_grid);
        // The grid shows the one saved item.
        assertEquals(1, grid.getCount());
        assertEquals("已存", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_title)).getText().toString());
        assertEquals("only its footer", 1, ((ListView) main.findViewById(R.id.lv_container)).getCount());
    }
}

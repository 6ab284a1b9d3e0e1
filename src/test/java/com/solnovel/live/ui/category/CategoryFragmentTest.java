/*
 * Checks the category screen of the main activity. Its left list of sorts highlights the section
 * shown at the top of the right list, whether a sort is tapped or the right list is dragged. Items
 * in a section's grid open either the deals screen or a web page. The test reads the highlight
 * through sorts, waits for posted work with Settle, and finally starts the main activity again
 * against an unreachable server to show that the guide comes back from storage.
 */
package com.solnovel.live.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.ui.activities.GrouponActivity;
import com.solnovel.live.ui.activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    /** The sort names of the left column, the highlighted one in brackets. */
    private static String sorts(ListView sortList) {
        StringBuilder text = new StringBuilder();
        // Only laid-out children are read, so the string covers the sorts currently on screen.
        for (int i = 0; i < sortList.getChildCount(); i++) {
            View row = sortList.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.category_left_title);
            boolean marked = row.findViewById(R.id.category_left_icon).getVisibility() == View.VISIBLE;
            text.append(marked ? "[" + title.getText() + "]" : title.getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void sortsLeadToTheirSectionsAndItemsOpenTheirLinks() throws Exception {
        // A finger works the screen: in touch mode a list keeps no selected row.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // The guide's intent is taken off the queue, so later reads return the intents started by
        // taps.
        shadowOf(main).getNextStartedActivity(); // the first-launch guide
        main.findViewById(R.id.tab_navigation).performClick();
        final ListView sortList = (ListView) main.findViewById(R.id.category_leftlist);
        final ListView sections = (ListView) main.findViewById(R.id.category_headlist);
        Settle.until("the category guide", () -> sortList.getChildCount() == 6);
        assertEquals("[美食] 休闲娱乐 生活服务 酒店 出行 缴费", sorts(sortList));

        // Tapping a sort scrolls the section list until that section is shown.
        sortList.performItemClick(sortList.getChildAt(3), 3, 0);
        Settle.until("the hotel section", () -> sections.getFirstVisiblePosition() == 3);
        View hotel = sections.getChildAt(1);
        assertEquals("酒店", ((TextView) hotel.findViewById(R.id.title)).getText().toString());
        // The hotel section is the second child, 10 pixels below the list's top.
        assertEquals(10, hotel.getTop());
        assertEquals("美食 休闲娱乐 生活服务 [酒店] 出行 缴费", sorts(sortList));

        GridView grid = (GridView) hotel.findViewById(R.id.category_sub_grid);
        // A grid item with a category opens the deals screen with that category as its extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent deals = shadowOf(main).getNextStartedActivity();
        assertEquals(GrouponActivity.class.getName(), deals.getComponent().getClassName());
        GrupnSort category = (GrupnSort) deals.getSerializableExtra("category");
        assertEquals("346 经济型酒店", category.sort_id + " " + category.sort_name);
        // An item with a link opens the link in WebViewActivity.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getDataString().startsWith("http://life.service.example/detail?id=n3450&city="));

        // Scrolling back to the top moves the highlight with it.
        while (sections.getFirstVisiblePosition() > 0) {
            sections.scrollListBy(-100);
        }
        // Settle.idle runs the posted highlight update before the check.
        Settle.idle(0);
        assertEquals("[美食] 休闲娱乐 生活服务 酒店 出行 缴费", sorts(sortList));

        // A drag highlights the section at the top, the last one included: the space below the
        // list lets it reach the top, and scrolling on into that space keeps the highlight.
        sections.scrollListBy(sections.getChildAt(1).getBottom() + 20);
        Settle.idle(0);
        assertEquals("美食 [休闲娱乐] 生活服务 酒店 出行 缴费", sorts(sortList));
        while (sections.getFirstVisiblePosition() < 6) {
            // Steps of 50 pixels go on until position 6 is the first visible.
            sections.scrollListBy(50);
        }
        Settle.idle(0);
        assertEquals("美食 休闲娱乐 生活服务 酒店 出行 [缴费]", sorts(sortList));
        // Scrolling one pixel past the first child moves the list beyond the last section, yet the
        // last sort stays highlighted.
        sections.scrollListBy(sections.getChildAt(0).getBottom() + 1);
        Settle.idle(0);
        assertEquals(7, sections.getFirstVisiblePosition());
        assertEquals("美食 休闲娱乐 生活服务 酒店 出行 [缴费]", sorts(sortList));

        // The next start shows the saved guide even while the server cannot be reached.
        System.setProperty("live.server", "http://127.0.0.1:1");
        LiveMainActivity next = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        final ListView nextSorts = (ListView) next.findViewById(R.id.category_leftlist);
        Settle.until("the saved guide", () -> nextSorts.getChildCount() == 6);
    }
}

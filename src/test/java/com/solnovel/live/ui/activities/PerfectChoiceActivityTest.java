/*
 * Follows the selections screen from the home page: paging by scrolling to the end, stopping once
 * a short page arrives, switching to a category, and opening a selection's web page. Paging is
 * driven by scrollToEnd, which selects the last entry, lets pending work run and then reports the
 * idle scroll state to the list. A final check builds a SelectListAdapter row directly to test the
 * provider label.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.adapter.SelectListAdapter;
import com.solnovel.live.model.SelectItem;
import com.solnovel.live.ui.view.XListView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerfectChoiceActivityTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    private static String footerText(XListView list) {
        return ((TextView) list.findViewById(R.id.xlistview_footer_hint_text)).getText().toString();
    }

    /** The user scrolls to the end of the list and lets go. */
    private static void scrollToEnd(XListView list) throws InterruptedException {
        // Selecting the last entry brings the footer into view before the idle state is reported.
        list.setSelection(list.getCount() - 1);
        Settle.idle(0);
        // Calls the list's own onScrollStateChanged with the idle state, as if the user had let
        // go.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void selectionsPageToTheirEndByCategoryAndOpenTheirPages() throws Exception {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // Takes the guide intent that a fresh start queues, so the next intent read is the one
        // from the home list click.
        shadowOf(main).getNextStartedActivity(); // the first-launch guide
        final ListView home = (ListView) main.findViewById(R.id.lv_container);
        // Waits for six entries on the home list before clicking position 5.
        Settle.until("the home page", () -> home.getCount() == 5 + 1);
        home.performItemClick(home.getAdapter().getView(5, null, home), 5, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        PerfectChoiceActivity choice = Robolectric.buildActivity(PerfectChoiceActivity.class, open).setup().get();
        final XListView list = (XListView) choice.findViewById(R.id.special_offer_gridview);
        // Two headers (the pull header and the category grid), the rows, and the footer.
        Settle.until("the first page", () -> list.getCount() == 2 + 15 + 1);
        // Position 1 is the second header, the category grid, which holds six categories.
        GridView categories = (GridView) list.getAdapter().getView(1, null, list);
        assertEquals(6, categories.getCount());
        scrollToEnd(list);
        Settle.until("the second page", () -> list.getCount() == 2 + 30 + 1);
        assertEquals("查看更多", footerText(list));
        scrollToEnd(list);
        // The third page brings 10 rows, fewer than 15, so the footer switches to its all-loaded
        // text.
        Settle.until("the last page", () -> list.getCount() == 2 + 40 + 1);
        assertEquals("a short page is the last", "已全部加载", footerText(list));
        // Another scroll at the end fetches nothing, and the count stays at 43.
        scrollToEnd(list);
        Settle.until("the end", () -> footerText(list).equals("已全部加载"));
        assertEquals(2 + 40 + 1, list.getCount());

        // A category starts over with its own first page.
        TextView travel = (TextView) categories.getAdapter().getView(2, null, categories);
        assertEquals("出行", travel.getText().toString());
        // The travel category replaces the 40 rows with its own 8, fewer than a full page, so it
        // also ends all-loaded.
        categories.performItemClick(travel, 2, 2);
        Settle.until("the travel selections", () -> list.getCount() == 2 + 8 + 1 && footerText(list).equals("已全部加载"));
        TextView first = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.common_list_item_title);
        assertEquals("打车", first.getText().toString());
        // Position 2 is the first row after the two headers; its page opens in WebViewActivity
        // with the selection id.
        list.performItemClick(first, 2, 0);
        Intent page = shadowOf(choice).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://life.service.example/selection/detail?id=11", page.getDataString());

        SelectItem percent = new SelectItem();
        percent.cpName = "100%果汁";
        // A percent sign in the provider name appears literally after the provider prefix.
        View row = new SelectListAdapter(choice, Collections.singletonList(percent)).getView(0, null, list);
        assertEquals("提供方：100%果汁", ((TextView) row.findViewById(R.id.select_list_item_cp_name)).getText().toString());
    }
}

/*
 * Robolectric test that builds the main activity, checks the three tab labels, and checks that
 * every page fragment has a view. It then taps two tabs and checks the pager index and the tab
 * colours after each tap.
 */
package com.solnovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest {

    /**
     * Each tab's label is the text_info view inside that tab's own view.
     */
    private static TextView tabText(LiveMainActivity activity, int tabId) {
        return (TextView) activity.findViewById(tabId).findViewById(R.id.text_info);
    }

    @Test
    public void mainScreenShowsThreeTabsAndSwitchesBetweenThem() {
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        assertEquals("生活", tabText(activity, R.id.tab_life).getText().toString());
        assertEquals("分类", tabText(activity, R.id.tab_navigation).getText().toString());
        assertEquals("我的", tabText(activity, R.id.tab_my).getText().toString());
        for (Fragment page : activity.pages) {
            assertNotNull(page.getView());
        }

        activity.findViewById(R.id.tab_my).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's text is white and the others are red; the colours are read from
        // resources, so the test follows whatever values they hold.
        int white = activity.getResources().getColor(R.color.white);
        int red = activity.getResources().getColor(R.color.red);
        assertEquals(white, tabText(activity, R.id.tab_my).getCurrentTextColor());
        assertEquals(red, tabText(activity, R.id.tab_life).getCurrentTextColor());

        activity.findViewById(R.id.tab_navigation).performClick();
        // The navigation tab is page index 1, and the previously selected tab turns back to red.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, tabText(activity, R.id.tab_navigation).getCurrentTextColor());
        assertEquals(red, tabText(activity, R.id.tab_my).getCurrentTextColor());
    }
}

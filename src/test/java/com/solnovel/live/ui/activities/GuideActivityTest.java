/*
 * Checks the first-launch guide: on a fresh start LiveMainActivity starts GuideActivity, whose
 * three pictures sit in a ViewPager; only a click on the last picture closes it, and a later
 * launch of the main screen starts nothing. A second test builds the guide again after a full
 * destroy and checks that its first bitmap is not recycled.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    /** The guide page showing that picture. */
    private static ImageView pageShowing(ViewPager pager, int drawable) {
        // Finds a page by the resource its bitmap was created from, not by child index, and
        // returns null when no page shows that picture.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromResId() == drawable) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void theFirstLaunchShowsTheGuideOnceAndItsLastPageClosesIt() {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicks on the first and second pages leave the guide open.
        pageShowing(pager, R.drawable.guide_1).performClick();
        assertFalse(guide.isFinishing());

        // Each page is made current before it is clicked, so the click lands on the page being
        // shown.
        pager.setCurrentItem(1);
        pageShowing(pager, R.drawable.guide_2).performClick();
        assertFalse(guide.isFinishing());
        pager.setCurrentItem(2);
        pageShowing(pager, R.drawable.guide_3).performClick();
        assertTrue(guide.isFinishing());

        // The new main screen starts no activity, which shows the guide was recorded as seen.
        LiveMainActivity next = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void aGuideOpenedAgainStillHasItsPictures() {
        // The first guide runs through pause, stop and destroy before the second is built, so the
        // second guide's pictures must still be usable after the first one has gone.
        Robolectric.buildActivity(GuideActivity.class).setup().pause().stop().destroy();
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ImageView first = (ImageView) ((ViewPager) again.findViewById(R.id.guide_viewpager)).getChildAt(0);
        assertFalse(((BitmapDrawable) first.getDrawable()).getBitmap().isRecycled());
    }
}

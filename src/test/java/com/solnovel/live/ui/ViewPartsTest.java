/*
 * Exercises two small views inside a plain Robolectric activity. CenterTextDialog is checked for
 * the text it is built with, for its centred text and window gravity, and for closing when it
 * loses focus. BorderScrollView is checked for reporting, through its listener, each time it
 * reaches an edge.
 */
package com.solnovel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.ui.dialogs.CenterTextDialog;
import com.solnovel.live.ui.view.BorderListener;
import com.solnovel.live.ui.view.BorderScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {

    @Test
    public void centerTextDialogShowsItsTextCentredAndClosesOnLosingFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog takes a string resource id and shows the resolved text in msg_text.
        CenterTextDialog dialog = new CenterTextDialog(activity, R.string.check_network);
        dialog.show();
        TextView text = (TextView) dialog.findViewById(R.id.msg_text);
        assertEquals(activity.getString(R.string.check_network), text.getText().toString());
        assertEquals(Gravity.CENTER, text.getGravity());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        // Gaining focus must leave the dialog open; only losing focus dismisses it.
        dialog.onWindowFocusChanged(true);
        assertTrue(dialog.isShowing());
        dialog.onWindowFocusChanged(false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void borderScrollViewReportsTheTopAndTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BorderScrollView scrollView = new BorderScrollView(activity);
        View content = new View(activity);
        // A 300 px child in a view 100 px high gives a scroll range from 0 to 200.
        content.setMinimumHeight(300);
        scrollView.addView(content);
        final List<String> borders = new ArrayList<String>();
        scrollView.setOnBorderListener(new BorderListener() {
            public void onTop() {
                borders.add("top");
            }

            public void onBottom() {
                borders.add("bottom");
            }
        });
        // The view is never attached to the activity's window, so it is measured and laid out by
        // hand at exactly 100 by 100 to give it a size.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 100);
        // 100 is mid-range and reports nothing, 200 is the bottom and 0 is the top. The listener
        // should therefore see exactly bottom, then top.
        scrollView.scrollTo(0, 100);
        scrollView.scrollTo(0, 200);
        scrollView.scrollTo(0, 0);
        assertEquals("[bottom, top]", borders.toString());
    }
}

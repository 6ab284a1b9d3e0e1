/*
 * Tests the city picker and how it hands a city back to the main screen. On a pick, the picker
 * finishes with result code 201 and the city name in the cityname extra; on back, it returns
 * RESULT_CANCELED with no intent. From such a result, the main screen sets its header and
 * GlobalData's local city and reloads both of its pages. setUp runs freshStart and stores the
 * liveapp_guide_shown preference before any screen starts. rows() turns the picker's list into
 * strings for comparison.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.live.GlobalData;
import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.ui.view.SideBar;
import com.solnovel.live.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @Before
    public void setUp() {
        Settle.freshStart();
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "liveapp_guide_shown", "1");
    }

    private static String header(Activity main) {
        return ((TextView) main.findViewById(R.id.header_city)).getText().toString();
    }

    /** Each row as "letter|name", the letter empty when hidden, the hot row as its grid. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no view to recycle makes the adapter build every row fresh, so all rows can
            // be inspected even though the list never scrolls.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.catagory_letter);
            TextView name = (TextView) row.findViewById(R.id.city_name);
            GridView grid = (GridView) row.findViewById(R.id.gridview);
            // The hot row shows its grid's first and last city joined by two dots, for example
            // 北京..青岛. Every other row shows its city name.
            String shown = grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getItem(0) + ".."
                    + grid.getAdapter().getItem(grid.getAdapter().getCount() - 1) : name.getText().toString();
            // A letter is visible only on the first row of its group, so 鞍山 after 安庆 comes out as
            // |鞍山.
            rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() : "") + "|" + shown);
        }
        return rows;
    }

    private static CityListActivity picker() {
        return Robolectric.buildActivity(CityListActivity.class).setup().get();
    }

    @Test
    public void aHotCityPickedFromTheHeaderBecomesTheMainScreensCity() throws Exception {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        AdapterView<?> indexGrid = (AdapterView<?>) main.findViewById(R.id.course_grid);
        AdapterView<?> categories = (AdapterView<?>) main.findViewById(R.id.category_leftlist);
        // Both pages load off the main thread. The observers are attached only once both have
        // content, so the first load is not counted as a reload.
        Settle.until("both pages loaded", () -> indexGrid.getCount() > 0 && categories.getCount() > 0);
        final int[] reloads = new int[2];
        indexGrid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                reloads[0]++;
            }
        });
        categories.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                reloads[1]++;
            }
        });

        main.findViewById(R.id.header_city).performClick();
        // The header click only queues the picker intent. The test builds the picker from that
        // intent itself and later passes the result back with receiveResult.
        Intent pick = shadowOf(main).getNextStartedActivity();
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.city_list_view);
        GridView hot = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridview);
        // Row 0 of the list is the hot row, and position 1 of its grid is 上海.
        hot.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        ShadowActivity result = shadowOf(picker);
        assertEquals(201, result.getResultCode());
        assertEquals("上海", result.getResultIntent().getStringExtra("cityname"));

        // receiveResult delivers the picker's result to the main screen's onActivityResult, as the
        // system would.
        shadowOf(main).receiveResult(pick, result.getResultCode(), result.getResultIntent());
        assertEquals("上海", header(main));
        // The pick also sets GlobalData's local city, here to id 200010000.
        assertEquals("200010000", GlobalData.locationInfo.getLocalCity().getCityid());
        Settle.until("both pages reloaded", () -> reloads[0] > 0 && reloads[1] > 0);
    }

    @Test
    public void theMainScreenTakesOnlyA201WithAKnownCity() {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        main.findViewById(R.id.header_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // A cancel, and then a 201 naming the unknown city "0", both leave the header at 北京.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(pick, 201, new Intent().putExtra("cityname", "0"));
        assertEquals("北京", header(main));
        // The name 广州市 is matched to the known city and shown as 广州.
        shadowOf(main).receiveResult(pick, 201, new Intent().putExtra("cityname", "广州市"));
        assertEquals("广州", header(main));
    }

    @Test
    public void citiesAreGroupedUnderTheirLettersAfterTheHotRow() {
        List<String> rows = rows((ListView) picker().findViewById(R.id.city_list_view));
        // There are 31 rows: the hot row first, then 30 cities grouped under their letters.
        assertEquals(31, rows.size());
        assertEquals("热门城市|北京..青岛", rows.get(0));
        assertEquals("A|安庆", rows.get(1));
        assertEquals("|鞍山", rows.get(2));
        assertEquals("B|北京", rows.get(3));
        assertEquals("Z|郑州", rows.get(30));
    }

    @Test
    public void theLetterBarJumpsToItsLetterAndShowsItInTheMiddle() {
        CityListActivity picker = picker();
        SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
        ListView list = (ListView) picker.findViewById(R.id.city_list_view);
        TextView middle = (TextView) picker.findViewById(R.id.dialog);
        // Each section gets an equal slice of the bar's height. slot * 3.5 lands in the middle of
        // the fourth section, C, and slot * 0.5 in the first, 热门.
        float slot = bar.getHeight() / (float) SideBar.sections.length;
        // A positive slot shows the bar was laid out. With a height of 0, every touch would land
        // in section 0.
        assertTrue(slot > 0);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, slot * 3.5f, 0));
        assertEquals("C", middle.getText().toString());
        assertEquals(View.VISIBLE, middle.getVisibility());
        // Row 0 is the hot row, rows 1 and 2 are under A and row 3 under B, so C's first city is
        // at position 4.
        assertEquals(4, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, slot * 0.5f, 0));
        assertEquals("热门", middle.getText().toString());
        assertEquals(0, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, slot * 0.5f, 0));
        // Lifting the finger hides the middle letter again.
        assertEquals(View.INVISIBLE, middle.getVisibility());
    }

    @Test
    public void typingFiltersByNameOrPinyinStartAndARowReturnsItsCity() {
        CityListActivity picker = picker();
        ListView list = (ListView) picker.findViewById(R.id.city_list_view);
        EditText search = (EditText) picker.findViewById(R.id.search_city_edittext);
        search.setText("州");
        // Each of the six matches shows its letter, because each is the only row left in its
        // group.
        assertEquals("[F|福州, G|广州, H|杭州, L|兰州, S|苏州, Z|郑州]", rows(list).toString());
        search.setText("sh");
        // The text sh matches by the start of the pinyin. 深圳's letter is blank because it follows
        // 上海 under S.
        assertEquals("[S|上海, |深圳, X|厦门]", rows(list).toString());
        search.setText("");
        // Clearing the search brings back all 31 rows.
        assertEquals(31, list.getAdapter().getCount());
        search.setText("shen");
        // shen leaves 深圳 as the only row, so the click on row 0 picks it.
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(201, shadowOf(picker).getResultCode());
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("cityname"));
    }

    @Test
    public void backReturnsNoCity() {
        CityListActivity picker = picker();
        picker.findViewById(R.id.back_image).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}

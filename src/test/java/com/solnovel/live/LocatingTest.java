/*
 * Robolectric tests of locating the device. Each test sets the live.location property to a
 * latitude,longitude pair before the locate starts. It then waits with Settle.until for the header
 * city or a toast before checking the location info in GlobalData. setUp starts fresh and saves
 * the guide preference; tearDown clears the property so it does not carry into other tests.
 */
package com.solnovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.baidu.location.request.LocationRequester;
import com.solnovel.live.model.LocationInfo;
import com.solnovel.live.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocatingTest {

    @Before
    public void setUp() {
        Settle.freshStart();
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "liveapp_guide_shown", "1");
    }

    @After
    public void tearDown() {
        System.clearProperty("live.location");
    }

    private static String header(LiveMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.header_city)).getText().toString();
    }

    @Test
    public void theMainScreenLocatesTheDeviceAndShowsItsCity() throws Exception {
        System.setProperty("live.location", "31.2304,121.4737");
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // Locating runs asynchronously, so the test polls until the header shows the city instead
        // of asserting at once.
        Settle.until("the located city in the header", () -> header(activity).equals("上海"));
        LocationInfo info = GlobalData.locationInfo;
        // A tolerance of 1e-9 requires the coordinates to come back exactly as they were set.
        assertEquals(31.2304, info.getLocalLatitude(), 1e-9);
        assertEquals(121.4737, info.getLocalLongitude(), 1e-9);
        // assertSame requires the very city object that the activity's findCity returns, not an
        // equal copy.
        assertSame(LiveMainActivity.findCity(activity, "上海"), info.getLocalCity());
        assertEquals("南京东路", info.getLocalStreet());
        assertEquals("50号", info.getLocalStreetNumber());
    }

    @Test
    public void requestJobSendsConfToTheListenerAndKeepsTheGridTile() throws Exception {
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // The test waits until the activity's own first locate, made with no live.location set,
        // has failed and shown a toast, before setting the property for the new requester.
        Settle.until("the start's failure without a fix", () -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty("live.location", "23.1291,113.2644");
        final LocationRequester requester = new LocationRequester(activity);
        requester.start();
        // The tile arrives asynchronously; once it is there, the assertion compares the exact JSON
        // string the requester kept.
        Settle.until("the grid tile", () -> requester.getGridTile() != null);
        assertEquals("{\"tile\":\"11326_2312\"}", requester.getGridTile());
        // The requester's fix must also reach the activity, as seen in its header and in
        // GlobalData's city name.
        Settle.until("the located city in the header", () -> header(activity).equals("广州"));
        assertEquals("广州市", GlobalData.locationInfo.getLocalCity().getCityname());
    }

    @Test
    public void aFailedLocateToastsAndKeepsTheDefaultCity() throws Exception {
        // The location server refuses a latitude beyond 90: RequestJob hands the failure to the
        // conf handler with null.
        System.setProperty("live.location", "95,0");
        final LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        final String fail = activity.getString(R.string.location_fail);
        Settle.until("the failure toast", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the default city stays in place, marked as not auto-located and with
        // no street.
        assertEquals("北京", header(activity));
        assertEquals("100010000", GlobalData.locationInfo.getLocalCity().getCityid());
        assertFalse(GlobalData.locationInfo.isAutoLocal());
        assertNull(GlobalData.locationInfo.getLocalStreet());
    }
}

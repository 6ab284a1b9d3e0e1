/*
 * Drives the account tab of the main screen through one whole session against the stub server: the
 * logged-out state, a row that refuses with a toast, a login done in its own login screen, the
 * rows that open other screens, and logout. The row checks only pass once the login result has
 * reached the main activity, so the steps must keep this order.
 */
package com.solnovel.live.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnovel.live.LiveApplication;
import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;
import com.solnovel.live.ui.activities.AboutUsActivity;
import com.solnovel.live.ui.activities.AccountSteps;
import com.solnovel.live.ui.activities.LoginActivity;
import com.solnovel.live.ui.activities.OrderListActivity;
import com.solnovel.live.ui.activities.WebViewActivity;
import com.solnovel.live.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static final String PHONE = "13800138000";
    private StubServer server;

    @Before
    public void setUp() {
        // The server returned here is the one the login step below runs against.
        server = Settle.freshStart();
    }

    @After
    public void tearDown() {
        AccountSteps.closeScreens();
    }

    /** Clicks the row and returns the intent it starts, checking that it opens that screen. */
    private static Intent opens(LiveMainActivity activity, int rowId, Class<?> screen) {
        // Cleared first so that a screen started by an earlier click can't be taken for this
        // row's.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A click that starts nothing gives null here, so the failure names the expected screen
        // instead of throwing a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void accountPageLogsInOpensItsRowsAndLogsOut() throws Exception {
        LiveMainActivity activity = AccountSteps.open(LiveMainActivity.class, null);
        activity.findViewById(R.id.tab_my).performClick();
        TextView name = (TextView) activity.findViewById(R.id.mine_login_name);
        TextView phone = (TextView) activity.findViewById(R.id.mine_login_phone);
        View logout = activity.findViewById(R.id.mine_logout);
        assertEquals("点击登录", name.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());

        // Without a login the order row must start no screen. Clearing first makes the null check
        // below apply to this click only.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.mine_order).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent loginIntent = opens(activity, R.id.mine_profile, LoginActivity.class);
        // The login screen runs apart from the main activity. Its result code and intent are
        // handed back by receiveResult, and only after that does the tab show the phone number and
        // the logout row.
        LoginActivity login = AccountSteps.login(server, PHONE,
                AccountSteps.open(LoginActivity.class, loginIntent));
        shadowOf(activity).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(PHONE, phone.getText().toString());
        assertEquals("已登录", name.getText().toString());
        assertEquals(View.VISIBLE, logout.getVisibility());

        opens(activity, R.id.mine_order, OrderListActivity.class);
        opens(activity, R.id.mine_about, AboutUsActivity.class);
        Intent web = opens(activity, R.id.mine_account, WebViewActivity.class);
        // The account page opens in the web screen with its target address URL-encoded inside the
        // intent data, which is why the slashes appear as %2F. The data string is passed as the
        // failure message so a mismatch shows the actual value.
        assertTrue(web.getDataString(), web.getDataString().contains("m.nuomi.com%2Fwebapp%2Fuser%2Fmine"));

        // Logging out must clear both the in-memory user and the saved preference. The preference
        // then reads back as an empty string.
        logout.performClick();
        LiveApplication app = (LiveApplication) activity.getApplication();
        assertNull(app.getUserInfo());
        assertEquals("", PrefsHelper.getPref(app, "liveapp_user_info"));
        assertEquals("点击登录", phone.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());
        // After logout the profile row leads to the login screen again.
        opens(activity, R.id.mine_profile, LoginActivity.class);
    }
}

/*
 * Robolectric test that logs a user in, then starts a second LiveApplication on the same app data
 * and checks that the user comes back. It then logs out on the main screen and checks that a fresh
 * start has no user. Settle.freshStart supplies the server for each test, and AccountSteps closes
 * the opened screens afterwards.
 */
package com.solnovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import com.solnovel.live.server.StubServer;
import com.solnovel.live.ui.activities.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LiveApplicationTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Settle.freshStart();
    }

    @After
    public void tearDown() {
        AccountSteps.closeScreens();
    }

    /** A new start of the app: a fresh application on the same app data. */
    private static LiveApplication restart() {
        LiveApplication app = new LiveApplication();
        // attachBaseContext is protected, so reflection is used to give the new application the
        // running application's base context, and with it the same stored data.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // onCreate is called only after the context is attached, matching the order the platform
        // uses.
        app.onCreate();
        return app;
    }

    @Test
    public void loggedInUserIsBackAfterARestartUntilLogout() throws Exception {
        LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
        AccountSteps.login(server, "13912345678");
        String userid = app.getUserInfo().getUserid();

        LiveApplication restarted = restart();
        assertEquals("13912345678", restarted.getUserInfo().getPhone());
        assertEquals(userid, restarted.getUserInfo().getUserid());
        assertEquals(app.getUserInfo().getAuth(), restarted.getUserInfo().getAuth());

        LiveMainActivity main = AccountSteps.open(LiveMainActivity.class, null);
        main.findViewById(R.id.mine_logout).performClick();
        // A further restart after logout shows that the stored login is gone.
        assertNull(restart().getUserInfo());
    }
}

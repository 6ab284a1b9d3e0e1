/*
 * Steps shared by activity tests. open records every ActivityController it builds in a static
 * list, and closeScreens takes each of those screens through pause, stop and destroy. The two must
 * be paired, or the list carries controllers from one test into the next. login goes through the
 * SMS flow with real clicks and the stub server's code. toastAfter and awaitThreads wait by way of
 * Settle, and serverDown redirects the app through a system property.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the account tests share: screens opened and closed as the system does, an SMS login
 * through LoginActivity, typing, a click's toast, and waiting for the app's own threads.
 */
public class AccountSteps {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens the screen with that intent (a plain one when null); closeScreens() ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens opened, as the system does once they are left, so that the countdown
     * threads that outlive a test no longer lay out their windows.
     */
    public static void closeScreens() {
        for (ActivityController<?> controller : screens) {
            // The calls follow the lifecycle's order, from the resumed state to destroyed.
            controller.pause().stop().destroy();
        }
        screens.clear();
    }

    /** Logs the phone in on a new login screen; returns the screen, closed. */
    public static LoginActivity login(StubServer server, String phone) throws InterruptedException {
        return login(server, phone, open(LoginActivity.class, null));
    }

    /** Types the phone, asks for a code, types the code the stand-in sent and logs in. */
    public static LoginActivity login(StubServer server, String phone, LoginActivity activity)
            throws InterruptedException {
        type((EditText) activity.findViewById(R.id.login_input_userid), phone);
        // The send button has to answer with the toast 验证码已经发送至您的手机 first. Only then has the
        // server recorded a code for the phone.
        assertEquals("验证码已经发送至您的手机", toastAfter(() -> activity.findViewById(R.id.btn_send_verify).performClick()));
        // smsCode reads the code the server sent to that phone, so it is known only after the send
        // above.
        type((EditText) activity.findViewById(R.id.login_input_verify), server.smsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        // The login counts as done once the login screen starts finishing.
        Settle.until("login of " + phone, activity::isFinishing);
        return activity;
    }

    /** Types the text a key at a time, as the field's watchers see typing. */
    public static void type(EditText field, String text) {
        // Clearing the field and then appending one character at a time fires its TextWatchers
        // once per key, rather than once for the whole text.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Runs the click and returns the text of the toast it leads to. */
    public static String toastAfter(Runnable click) throws InterruptedException {
        // Resetting first means the wait below ends only on a toast shown after this click, and
        // the text read is that toast's.
        ShadowToast.reset();
        click.run();
        Settle.until("a toast", () -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Points the app at a closed port, as if its servers were down; StubServer.start() undoes it. */
    public static void serverDown() throws IOException {
        // Port 0 asks the system for a free port. When the try block closes the socket, nothing
        // listens on that port any more, so the app's connections fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("live.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Waits until no thread of that class (or declared in it) runs, then runs what they posted. */
    public static void awaitThreads(Class<?> owner) throws InterruptedException {
        // A thread counts if its class is owner or a class declared inside owner, such as an
        // anonymous Thread subclass. A plain Thread that only runs owner's code is not seen.
        Settle.until(owner.getSimpleName() + "'s threads", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && (t.getClass() == owner || t.getClass().getEnclosingClass() == owner)));
        // The final idle runs the callbacks the finished threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

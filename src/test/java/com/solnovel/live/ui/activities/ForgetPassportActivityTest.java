/*
 * Walks the password reset screen through its two steps: step one checks the phone and SMS code,
 * and step two sets and confirms the new password, after which the screen closes with result 202
 * and the stub server holds the new password. Which step is showing is read from layout
 * visibility, as inStep2 does. Posts run on background threads, so a test waits with Settle.until
 * when something visible should change, and with AccountSteps.awaitThreads(PostFormThread.class)
 * when nothing should. Code requests use the stub server's clock, so tests call
 * advanceClock(61000) to get past the one-minute resend limit.
 */
package com.solnovel.live.ui.activities;

import static com.solnovel.live.ui.activities.AccountSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassportActivityTest {

    private static final String PHONE = "13800138000";
    private StubServer server;

    @Before
    public void setUp() {
        server = Settle.freshStart();
    }

    @After
    public void tearDown() {
        AccountSteps.closeScreens();
    }

    private static ForgetPassportActivity open() {
        return AccountSteps.open(ForgetPassportActivity.class, null);
    }

    /**
     * After logging in, the server clock moves 61 seconds, so the next code request is not refused
     * as too frequent.
     */
    private void login() throws InterruptedException {
        AccountSteps.login(server, PHONE);
        server.advanceClock(61000);
    }

    private static void type(ForgetPassportActivity activity, int id, String text) {
        AccountSteps.type((EditText) activity.findViewById(id), text);
    }

    /**
     * Opens a new screen each time, so the countdown on one screen never blocks the next request.
     */
    private static String sendCode(String phone) throws InterruptedException {
        ForgetPassportActivity activity = open();
        type(activity, R.id.forget_phone, phone);
        return toastAfter(() -> activity.findViewById(R.id.get_code_btn).performClick());
    }

    /**
     * Both checks are needed: step two counts only when its layout is visible and step one's
     * layout is gone.
     */
    private static boolean inStep2(ForgetPassportActivity activity) {
        return activity.findViewById(R.id.setp2_layout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.setp1_layout).getVisibility() == View.GONE;
    }

    @Test
    public void changesThePasswordInTwoStepsFromTheAccountPage() throws Exception {
        LiveMainActivity main = AccountSteps.open(LiveMainActivity.class, null);
        main.findViewById(R.id.tab_my).performClick();
        shadowOf(main).clearNextStartedActivities();
        // Without a login, the password entry only shows a toast and starts no screen;
        // clearNextStartedActivities first drops whatever the tab click queued, so the null check
        // sees only this click.
        assertEquals("请先登录", toastAfter(() -> main.findViewById(R.id.mine_password).performClick()));
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.mine_profile).performClick();
        AccountSteps.login(server, PHONE, AccountSteps.open(LoginActivity.class, shadowOf(main).getNextStartedActivity()));
        server.advanceClock(61000);
        main.findViewById(R.id.mine_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgetPassportActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPassportActivity activity = AccountSteps.open(ForgetPassportActivity.class, intent);
        TextView next = (TextView) activity.findViewById(R.id.btn_next_step);
        TextView getCode = (TextView) activity.findViewById(R.id.get_code_btn);
        type(activity, R.id.forget_phone, PHONE);
        assertEquals("验证码已经发送至您的手机", toastAfter(getCode::performClick));
        // Waits for the button to show a countdown of digits followed by 秒, which shows the send
        // went through.
        Settle.until("countdown", () -> getCode.getText().toString().matches("\\d+秒"));
        type(activity, R.id.forget_code, server.smsCode(PHONE));
        next.performClick();
        Settle.until("step 2", () -> inStep2(activity));
        assertEquals("提交", next.getText().toString());
        assertFalse(activity.isFinishing());

        // The back image returns step two to step one and restores the button's label; the
        // verified code still counts, because a second click on next reaches step two without
        // typing it again.
        activity.findViewById(R.id.back_image).performClick();
        assertFalse(inStep2(activity));
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        Settle.until("step 2 again", () -> inStep2(activity));

        type(activity, R.id.forget_password, "newpass8");
        type(activity, R.id.forget_password_confirm, "newpass8");
        next.performClick();
        Settle.until("closed", activity::isFinishing);
        // 202 is the result code this screen finishes with on success, the same one
        // LoginActivityTest checks.
        assertEquals(202, shadowOf(activity).getResultCode());
        assertEquals("newpass8", server.password(PHONE));
    }

    @Test
    public void wrongAnswersKeepTheStepAndCodeRefusalsToast() throws Exception {
        login();
        ForgetPassportActivity activity = open();
        TextView next = (TextView) activity.findViewById(R.id.btn_next_step);
        // Ten digits, one fewer than PHONE, are refused on the device before the empty code is
        // even checked.
        type(activity, R.id.forget_phone, "1380013800");
        assertEquals("手机号有误!", toastAfter(next::performClick));
        type(activity, R.id.forget_phone, PHONE);
        assertEquals("验证码为空!", toastAfter(next::performClick));
        assertEquals("验证码已经发送至您的手机",
                toastAfter(() -> activity.findViewById(R.id.get_code_btn).performClick()));
        String code = server.smsCode(PHONE);

        // Picks a code that is sure to differ from the sent one: if the server sent 123456 the
        // test types 654321, otherwise it types 123456.
        type(activity, R.id.forget_code, code.equals("123456") ? "654321" : "123456");
        next.performClick();
        // No visible change is expected here, so the test waits for the post threads to end before
        // checking that the step did not move.
        AccountSteps.awaitThreads(PostFormThread.class);
        assertFalse(inStep2(activity));

        type(activity, R.id.forget_code, code);
        next.performClick();
        Settle.until("step 2", () -> inStep2(activity));
        type(activity, R.id.forget_password, "newpass8");
        // With mismatched passwords step two stays open, and the server never receives a password.
        type(activity, R.id.forget_password_confirm, "newpass9");
        next.performClick();
        AccountSteps.awaitThreads(PostFormThread.class);
        assertTrue(inStep2(activity));
        assertFalse(activity.isFinishing());
        assertNull(server.password(PHONE));

        assertEquals("手机号有误!", sendCode("1,000000000"));
        // Refused as too frequent, because get_code_btn sent a code to PHONE less than a minute
        // earlier by the server clock.
        assertEquals("验证码获取过于频繁", sendCode(PHONE));
        // Only three more codes succeed before the daily cap's toast, where LoginActivityTest
        // needs four, so codes sent earlier in this test count toward the same cap.
        for (int i = 0; i < 3; i++) {
            server.advanceClock(61000);
            assertEquals("验证码已经发送至您的手机", sendCode(PHONE));
        }
        server.advanceClock(61000);
        assertEquals("该手机当天获取验证码超过5次", sendCode(PHONE));

        // With the server down, a code request and a post end too.
        AccountSteps.serverDown();
        assertEquals("参数错误", sendCode(PHONE));
        // The submit ends without closing the screen, and step two remains showing.
        next.performClick();
        AccountSteps.awaitThreads(PostFormThread.class);
        assertTrue(inStep2(activity));
    }
}

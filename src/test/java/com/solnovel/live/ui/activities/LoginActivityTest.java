/*
 * Exercises login by SMS code: phone checks, the code request and its countdown, a wrong and a
 * right code, and the stub server's refusals when codes are requested too often. A successful
 * login closes the screen with result 202 and stores the user both on LiveApplication and in
 * preferences. Each click's answer is read as the toast it raises through toastAfter, and all
 * screens are closed after each test.
 */
package com.solnovel.live.ui.activities;

import static com.solnovel.live.ui.activities.AccountSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;
import com.solnovel.live.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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

    /**
     * Opens a new login screen for every request, so an earlier screen's countdown cannot block
     * the click.
     */
    private static String sendCode(String phone) throws InterruptedException {
        LoginActivity activity = AccountSteps.open(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.login_input_userid)).setText(phone);
        return toastAfter(() -> activity.findViewById(R.id.btn_send_verify).performClick());
    }

    @Test
    public void smsCodeLogsInStoresTheUserAndClosesWith202() throws Exception {
        LoginActivity activity = AccountSteps.open(LoginActivity.class, null);
        EditText phone = (EditText) activity.findViewById(R.id.login_input_userid);
        EditText code = (EditText) activity.findViewById(R.id.login_input_verify);
        TextView send = (TextView) activity.findViewById(R.id.btn_send_verify);
        TextView login = (TextView) activity.findViewById(R.id.btn_login);

        // setText skips the field's formatting; this number starts with 12 and is refused on the
        // device, so the server never issues a code for it.
        phone.setText("12800138000");
        assertEquals("手机号有误!", toastAfter(send::performClick));
        assertEquals(null, server.smsCode("12800138000"));

        // Typing through AccountSteps.type makes the field group the digits 3, 4 and 4, as the
        // next line checks.
        AccountSteps.type(phone, PHONE);
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals("验证码已经发送至您的手机", toastAfter(send::performClick));
        Settle.until("countdown", () -> send.getText().toString().matches("\\d+秒"));
        // The send button is not clickable while the countdown runs.
        assertFalse(send.isClickable());

        String sent = server.smsCode(PHONE);
        // Types a code that is sure to be wrong: 654321 if the server sent 123456, otherwise
        // 123456.
        code.setText(sent.equals("123456") ? "654321" : "123456");
        assertEquals("手机号或验证码输入有误。", toastAfter(login::performClick));
        assertFalse(activity.isFinishing());

        code.setText(sent);
        assertEquals("手机登陆成功", toastAfter(login::performClick));
        assertTrue(activity.isFinishing());
        assertEquals(202, shadowOf(activity).getResultCode());
        LiveApplication app = (LiveApplication) activity.getApplication();
        assertEquals(PHONE, app.getUserInfo().getPhone());
        // The stored JSON keeps the phone under the key telphone.
        assertEquals(PHONE, new JSONObject(PrefsHelper.getPref(app, "liveapp_user_info")).getString("telphone"));
    }

    @Test
    public void withTheServerDownACodeRequestAndALoginEndInAToast() throws Exception {
        LoginActivity activity = AccountSteps.open(LoginActivity.class, null);
        AccountSteps.type((EditText) activity.findViewById(R.id.login_input_userid), PHONE);
        ((EditText) activity.findViewById(R.id.login_input_verify)).setText("123456");
        AccountSteps.serverDown();
        // Each click still ends in its own toast with the server down, and the screen stays open.
        assertEquals("参数错误", toastAfter(() -> activity.findViewById(R.id.btn_send_verify).performClick()));
        assertEquals("参数异常，请返回重试。", toastAfter(() -> activity.findViewById(R.id.btn_login).performClick()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverRefusalsOfACodeToast() throws Exception {
        // The phone keypad has ',', which the app's check refuses before asking the server.
        assertEquals("手机号有误!", sendCode("1,000000000"));

        assertEquals("验证码已经发送至您的手机", sendCode(PHONE));
        // Back to the login screen within a minute.
        assertEquals("验证码获取过于频繁", sendCode(PHONE));

        // One send plus four more, each 61 seconds apart, makes five codes; the sixth request,
        // after another 61 seconds, hits the daily cap.
        for (int i = 0; i < 4; i++) {
            server.advanceClock(61000);
            assertEquals("验证码已经发送至您的手机", sendCode(PHONE));
        }
        server.advanceClock(61000);
        assertEquals("该手机当天获取验证码超过5次", sendCode(PHONE));
    }
}

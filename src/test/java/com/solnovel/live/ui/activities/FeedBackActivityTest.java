/*
 * Drives the feedback screen under Robolectric and checks what it shows and what the stub server
 * receives. Each test starts from Settle.freshStart(), which returns the StubServer used to read
 * posted feedback back. Tests reach the screen as a user does, by clicking the suggest row on
 * About. Each click's answer is read as the toast it raises, through toastAfter. Teardown closes
 * every opened screen and calls StubServer.start() again, because a test may have called
 * serverDown.
 */
package com.solnovel.live.ui.activities;

import static com.solnovel.live.ui.activities.AccountSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.server.StubServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Settle.freshStart();
        // FeedbackSubmitThread reads the device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void restoreServer() {
        AccountSteps.closeScreens();
        StubServer.start();
    }

    /**
     * Checks that the About click targets FeedBackActivity before opening that same intent, so a
     * wrong target fails here and not later as a missing view.
     */
    private static FeedBackActivity openFromAbout() {
        AboutUsActivity about = AccountSteps.open(AboutUsActivity.class, null);
        about.findViewById(R.id.about_suggest_layout).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return AccountSteps.open(FeedBackActivity.class, intent);
    }

    /** Types the feedback and contact and submits; returns the toast of the answer. */
    private static String submit(String content, String contact) throws InterruptedException {
        // Opens a new screen on every call, so consecutive calls in one test never share typed
        // text.
        FeedBackActivity activity = openFromAbout();
        ((EditText) activity.findViewById(R.id.feed_content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.feed_contact_edit)).setText(contact);
        return toastAfter(() -> activity.findViewById(R.id.feed_commit_btn).performClick());
    }

    @Test
    public void feedbackFromAboutReachesTheServer() throws Exception {
        FeedBackActivity activity = openFromAbout();
        TextView submit = (TextView) activity.findViewById(R.id.feed_commit_btn);
        EditText content = (EditText) activity.findViewById(R.id.feed_content_edit);
        // The button stays unclickable while the content field is empty, and becomes clickable as
        // soon as it holds any text.
        assertFalse(submit.isClickable());
        content.setText("搜索结果太少");
        assertTrue(submit.isClickable());

        // With content but no contact, the refusal toast appears and the screen stays open, so the
        // contact check runs before anything is posted.
        assertEquals("联系方式不能为空", toastAfter(submit::performClick));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feed_contact_edit)).setText("me@example.com");
        assertEquals("提交成功", toastAfter(submit::performClick));
        assertTrue(activity.isFinishing());
        // Index 0 is the only post, because the refused click before it sent nothing; the form
        // keys checked are content, email and version.
        Map<String, String> post = server.feedback().get(0);
        assertEquals("搜索结果太少", post.get("content"));
        assertEquals("me@example.com", post.get("email"));
        assertEquals("1.0", post.get("version"));
    }

    @Test
    public void submitFollowsTheContentAndAnswersAreToasted() throws Exception {
        FeedBackActivity activity = openFromAbout();
        TextView submit = (TextView) activity.findViewById(R.id.feed_commit_btn);
        EditText content = (EditText) activity.findViewById(R.id.feed_content_edit);
        // Typing and then clearing shows that the button follows every change to the field, not
        // only the first one.
        content.setText("a");
        content.setText("");
        assertFalse(submit.isClickable());

        // Spaces enable the button but are trimmed away: the server refuses blank feedback.
        assertEquals("提交失败", submit("   ", "me@example.com"));
        AccountSteps.serverDown();
        assertEquals("网络异常", submit("很好用", "me@example.com"));
        // Neither the blank attempt nor the offline attempt left a stored entry.
        assertTrue(server.feedback().isEmpty());
    }
}

/*
 * Tests WebViewActivity by driving the web view's WebViewClient and WebChromeClient directly,
 * taking both from the shadow WebView. Pages are opened either from an Intent carrying a URL or
 * through WebViewActivity.openUrl, whose started intent is captured from the calling activity.
 * Dialogs the activity raises are reached through ShadowAlertDialog. Their buttons are pressed
 * with press, which also runs the main looper so the button listeners have answered the page's
 * JsResult, HttpAuthHandler or SslErrorHandler before the assertions check it. Settle.freshStart
 * resets the app's shared state before each test.
 */
package com.solnovel.live.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.model.UserInfo;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric renders no page: the tests call the web view's clients as a web view would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    @Test
    public void anOpenedPageShowsItsProgressAndTitleThenGoesBackAndCloses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link goes through openUrl, not straight into an intent, so the appended parameters
        // are part of what is checked.
        Intent open = opened(from, "http://life.service.example/detail?id=l2");
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, open).setup();
        WebViewActivity web = screen.get();
        WebView webView = (WebView) web.findViewById(R.id.ui_webview);
        String url = open.getDataString();
        assertTrue(url.startsWith("http://life.service.example/detail?id=l2&city="));
        // The activity loads the full link, with the parameters openUrl added, into its WebView.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        final ProgressBar bar = (ProgressBar) web.findViewById(R.id.web_loading_progress);

        // The bar creeps on by itself, jumps to the real progress, and hides at the end.
        shadowOf(webView).pushEntryToHistory(url);
        client.onPageStarted(webView, url, null);
        // Before any real progress arrives, the bar advances on its own timer, and Settle waits
        // until it has moved.
        Settle.until("the bar to creep", () -> bar.getProgress() >= 3);
        chrome.onProgressChanged(webView, 60);
        // Real progress is scaled by ten on the bar: 60 becomes 600.
        assertEquals(600, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onReceivedTitle(webView, "热门电影");
        assertEquals("热门电影", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
        chrome.onProgressChanged(webView, 100);
        // At 100 percent the bar is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, bar.getVisibility());
        client.onPageFinished(webView, url);
        View close = web.findViewById(R.id.web_open_back);
        // With a single page in the history there is nothing to close back past, so the close
        // button stays hidden.
        assertEquals(View.GONE, close.getVisibility());

        // A link opens a second page: back returns to the first, close leaves.
        String second = "http://life.service.example/detail?id=l2x";
        // Returning false lets the web view load ordinary http links itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, second));
        shadowOf(webView).pushEntryToHistory(second);
        client.onPageStarted(webView, second, null);
        client.onPageFinished(webView, second);
        assertEquals(View.VISIBLE, close.getVisibility());
        web.findViewById(R.id.header_back).performClick();
        // Back goes back one page while there is history and does not finish the activity.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        close.performClick();
        // Close first loads about:blank instead of finishing straight away.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, "about:blank");
        // The activity finishes only once the blank page has finished loading.
        assertTrue(web.isFinishing());
        assertNull("the screen below is still there", shadowOf(web).getNextStartedActivity());
        screen.destroy();
        // The WebView's destroy is checked only after the main looper has idled through the zoom
        // controls timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getZoomControlsTimeout()));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    /**
     * Returns null when openUrl started nothing.
     */
    private static Intent opened(Activity from, String url) {
        WebViewActivity.openUrl(from, url);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void openUrlWrapsPartnerLinksAndHandsOtherAppLinksToTheSystem() {
        // The home page and category tests follow the app's own links; these are the others.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((LiveApplication) from.getApplication()).setUserInfo(new UserInfo("{\"telphone\":\"13800138000\"}"));
        String common = opened(from, "http://life.service.example/detail?id=b2").getDataString();
        // No location is set, so the city parameter is empty, and the phone and app version follow
        // it.
        assertTrue(common, common.startsWith("http://life.service.example/detail?id=b2&city=&phone=13800138000&app_ver="));
        String click = "http://tsm.nuomi.com/ClickService/click?cid=YOUR_UNION_ID&url=";
        // A partner deal link is URL-encoded into the click-service link, followed by the customui
        // parameter.
        assertEquals(click + "http%3A%2F%2Fm.nuomi.com%2Fdeal%2F1%3Fa%3D1&customui=7",
                opened(from, "http://m.nuomi.com/deal/1?a=1").getDataString());
        // A partner redirect link is unwrapped to its inner url parameter first, so the
        // click-service link wraps the deal page and not the redirect.
        assertEquals(click + "http%3A%2F%2Fm.nuomi.com%2Fdeal%2F2&customui=7", opened(from,
                "http://m.nuomi.com/cps/redirect?cid=openapi&app_id=7&url=http%3A%2F%2Fm.nuomi.com%2Fdeal%2F2").getDataString());
        // Links of other hosts pass through unchanged.
        assertEquals("http://example.org/page?a=1", opened(from, "http://example.org/page?a=1").getDataString());
        // The app's own groupon link opens its screen without a category extra.
        assertNull(opened(from, "solnovel://groupon").getSerializableExtra("category"));
        Intent other = opened(from, "solnovel://order?id=880001");
        // An app link of another kind is handed to the system as a plain VIEW intent.
        assertEquals(Intent.ACTION_VIEW + " solnovel://order?id=880001", other.getAction() + " " + other.getDataString());
        // A blank link starts nothing.
        assertNull(opened(from, " "));
    }

    private static WebViewActivity page(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(null, Uri.parse(url))).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A tap on a button of the latest dialog (0 for the back key); its listener runs on the main thread. */
    private static void press(int which) {
        if (which == 0) {
            dialog().onBackPressed();
        } else {
            dialog().getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The receiver ignores what it is given; each test reads the answer back from the JsResult it
     * created.
     */
    private static final JsResult.ResultReceiver PAGE = result -> { };

    @Test
    public void javaScriptDialogsAnswerThePage() {
        WebView webView = (WebView) page("http://life.service.example/js").findViewById(R.id.ui_webview);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        JsResult alert = new JsResult(PAGE);
        // Returning true tells the web view that the page's dialog is handled here.
        assertTrue(chrome.onJsAlert(webView, "", "已保存", alert));
        assertEquals("已保存", shadowOf(dialog()).getMessage().toString());
        // JavaScript dialogs cannot be cancelled by a tap outside, so each one ends through a
        // button or the back key.
        assertFalse(shadowOf(dialog()).isCancelable());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.getResult());
        JsResult yes = new JsResult(PAGE);
        assertTrue(chrome.onJsConfirm(webView, "", "删除吗？", yes));
        assertFalse(shadowOf(dialog()).isCancelable());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(yes.getResult());
        JsResult no = new JsResult(PAGE);
        chrome.onJsConfirm(webView, "", "删除吗？", no);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels the confirm instead of confirming it.
        assertTrue(shadowOf(no).wasCancelled());

        JsPromptResult typed = new JsPromptResult(PAGE);
        assertTrue(chrome.onJsPrompt(webView, "", "你的名字", "小明", typed));
        // The prompt uses a custom layout, so its message and input are read from its own views.
        assertEquals("你的名字", ((TextView) dialog().findViewById(R.id.textview)).getText().toString());
        EditText input = (EditText) dialog().findViewById(R.id.edittext);
        assertEquals("小明", input.getText().toString());
        input.setText("小王");
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button returns the edited text, not the default.
        assertEquals("小王", typed.getStringResult());
        // Both the negative button and the back key (0) must cancel the prompt.
        for (int which : new int[] { DialogInterface.BUTTON_NEGATIVE, 0 }) {
            JsPromptResult dropped = new JsPromptResult(PAGE);
            chrome.onJsPrompt(webView, "", "你的名字", "", dropped);
            press(which);
            assertTrue(shadowOf(dropped).wasCancelled());
        }
    }

    /** An HttpAuthHandler that notes how the page's request was answered. */
    static class AuthAnswer extends HttpAuthHandler {
        /**
         * Stays null until the handler is answered.
         */
        String answer;

        @Override
        public void proceed(String username, String password) {
            answer = username + "/" + password;
        }

        @Override
        public void cancel() {
            answer = "cancelled";
        }
    }

    @Test
    public void theHttpAuthDialogLogsInOrCancels() {
        WebViewActivity web = page("http://life.service.example/auth");
        WebView webView = (WebView) web.findViewById(R.id.ui_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        AuthAnswer login = new AuthAnswer();
        client.onReceivedHttpAuthRequest(webView, login, "life.service.example", "会员");
        // The dialog title joins the host and the realm passed in.
        assertEquals("登录 life.service.example：会员", shadowOf(dialog()).getTitle().toString());
        ((EditText) dialog().findViewById(R.id.username_edit)).setText("wang");
        ((EditText) dialog().findViewById(R.id.password_edit)).setText("secret");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("wang/secret", login.answer);
        // Both the negative button and the back key cancel the login, so the page's request is
        // always answered.
        for (int which : new int[] { DialogInterface.BUTTON_NEGATIVE, 0 }) {
            AuthAnswer cancel = new AuthAnswer();
            client.onReceivedHttpAuthRequest(webView, cancel, "life.service.example", "会员");
            press(which);
            assertEquals("cancelled", cancel.answer);
        }

    }

    @Test
    public void theSslErrorDialogListsTheProblemsAndTheUserDecides() {
        WebView webView = (WebView) page("https://life.service.example/pay").findViewById(R.id.ui_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        SslCertificate certificate = new SslCertificate("CN=life.service.example", "CN=ca", new Date(), new Date());
        // One SslError carries two problems, untrusted and then expired, added in that order.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, certificate, "https://life.service.example/pay");
        error.addError(SslError.SSL_EXPIRED);
        SslErrorHandler go = new SslErrorHandler();
        client.onReceivedSslError(webView, go, error);
        assertEquals("安全警告", shadowOf(dialog()).getTitle().toString());
        // Each problem becomes its own line, in the order it was added.
        assertEquals("该网站的安全证书有问题：\n\n - 该证书不是由受信任的机构颁发的。\n - 该证书已过期。\n",
                shadowOf(dialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button lets the page go on despite the error.
        assertTrue(shadowOf(go).wasProceedCalled());

        SslErrorHandler stop = new SslErrorHandler();
        client.onReceivedSslError(webView, stop, new SslError(SslError.SSL_IDMISMATCH, certificate, "https://x.example/"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button must cancel the request without also proceeding.
        assertTrue(shadowOf(stop).wasCancelCalled() && !shadowOf(stop).wasProceedCalled());
    }

    @Test
    public void adsGetAnEmptyDocumentAndTelLinksDial() throws Exception {
        WebViewActivity web = page("http://life.service.example/ads");
        WebView webView = (WebView) web.findViewById(R.id.ui_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A request to an ad host gets an empty XML document instead of the real script.
        android.webkit.WebResourceResponse ad = client.shouldInterceptRequest(webView, "http://cpro.baidustatic.com/c.js");
        assertEquals("text/xml", ad.getMimeType());
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<empty/>\n", new String(ad.getData().readAllBytes(), "UTF-8"));
        // Here the ad host appears only URL-encoded inside a query parameter, and the request is
        // still intercepted.
        assertNotNull(client.shouldInterceptRequest(webView, "http://x.example/r?to=http%3A%2F%2Fpagead2.googlesyndication.com%2Fa"));
        // Returning null leaves ordinary resources to the web view's normal loading.
        assertNull(client.shouldInterceptRequest(webView, "http://life.service.example/style.css"));

        // Without a dialler nothing starts; with one, it opens with the number for the user to call.
        // The page never loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:01064170001"));
        // The tel link is consumed even though no dialler could take it.
        assertNull(shadowOf(web).getNextStartedActivity());
        ResolveInfo dialler = new ResolveInfo();
        dialler.activityInfo = new ActivityInfo();
        dialler.activityInfo.packageName = "com.example.dialer";
        dialler.activityInfo.name = "Dialer";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01064170001")), dialler);
        // Once an activity resolves ACTION_DIAL for the number, the same link starts it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:01064170001"));
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:01064170001", call.getAction() + " " + call.getDataString());
    }
}

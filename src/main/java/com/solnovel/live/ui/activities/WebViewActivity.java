/*
 * Hosts a CustomWebView with a header, back and close buttons, a progress bar scaled 0 to 1000,
 * and full-screen custom views laid over the window. openUrl is the static entry point: it either
 * passes a link to openSolnovelApp or opens it here, adding parameters or wrapping it first.
 * WebViewPageClient and WebChromeClientImpl receive this activity; updateProgress,
 * onPageUrlChanged, startProgressAnimation and setHttpAuth are public for outside callers. Back
 * steps through web history and then loads about:blank, and onPageUrlChanged turns about:blank
 * into exitToMain.
 */
package com.solnovel.live.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.ActivityStackManager;
import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.runnables.WebLoadingProgressRunnable;
import com.solnovel.live.ui.view.CustomWebView;
import com.solnovel.live.ui.view.WebViewPageClient;
import com.solnovel.live.util.AppUtils;
import com.solnovel.live.util.StringUtils;
import com.solnovel.live.util.UrlBuilder;
import com.solnovel.live.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity {
	public static String TAG = "WebViewActivity";
	private FrameLayout fullScreenContainer;

	private View backButton;
	private View closeButton;
	CustomWebView webView = null;
	private ProgressBar progressBar = null;
	/**
	 * Created once and reused. progressThread is the latest thread running it, and updateProgress
	 * interrupts that thread when the virtual progress reaches 990.
	 */
	private WebLoadingProgressRunnable progressRunnable = null;
	private Thread progressThread;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	Bitmap videoPoster = null;
	View placeholderView = null;
	TextView titleText;

	/**
	 * Does nothing for a null context or a blank url. Links that pass isSolnovelUrl go to
	 * openSolnovelApp. Other links open here: service.example domains get the common params added,
	 * and the partner domain is wrapped in a click-service URL.
	 */
	public static void openUrl(Context context, String url) {
		if (context != null && !StringUtils.isBlank(url)) {
			if (StringUtils.isSolnovelUrl(url)) {
				AppUtils.openSolnovelApp(context, url);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, WebViewActivity.class);
				// FLAG_ACTIVITY_NO_USER_ACTION keeps the caller's onUserLeaveHint from being
				// called for this launch.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				String domain = UrlUtil.getDomain(url);
				// Domains are matched with contains, so any host that includes the text matches,
				// subdomains included.
				if (domain.contains("service.example")) {
					intent.setData(Uri.parse(UrlBuilder.appendCommonParams(
							context, url)));
				} else if (domain.contains("nuomi.com")) {
					// Nuomi links are opened through the affiliate click service
					StringBuffer buffer = new StringBuffer(
							"http://tsm.nuomi.com/ClickService/click?cid=YOUR_UNION_ID");
					String nuomiUrl = "";
					// Redirect links already carry a target after "&url=". Everything after the
					// last "&url=" is reused unchanged rather than encoded again.
					if (url.contains("nuomi.com/cps/redirect?cid=openapi&app_id")) {
						nuomiUrl = url.substring(url.lastIndexOf("&url=")
								+ "&url=".length());
					} else {
						try {
							nuomiUrl = URLEncoder.encode(url, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					buffer.append("&url=").append(nuomiUrl)
							.append("&customui=7");
					intent.setData(Uri.parse(buffer.toString()));
				} else {
					intent.setData(Uri.parse(url));
				}

				context.startActivity(intent);
			}
		}
	}

	/**
	 * MATCH_PARENT in both directions, so the container fills the decor view.
	 */
	protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * A second request while a custom view is shown is refused at once through its callback's
	 * onCustomViewHidden. Otherwise the view goes into a FullScreenContainer laid over the decor
	 * view, and the screen is held in landscape until hideCustomView switches to portrait.
	 */
	void showCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		if (this.customView != null) {
			callback.onCustomViewHidden();
		} else {
			getWindow().getDecorView();
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			this.fullScreenContainer = new FullScreenContainer(this);
			this.fullScreenContainer.addView(view, fullScreenParams);
			decor.addView(fullScreenContainer, fullScreenParams);
			this.customView = view;
			this.customViewCallback = callback;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void loadUrlIfValid(String url) {
		if (!StringUtils.isBlank(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Child views are removed before destroy; a null webView is skipped.
	 */
	final void destroyWebView() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}

	private void initWebView() {
		this.webView.setWebViewClient(new WebViewPageClient(this));
		this.webView.setDownloadListener(new WebDownloadListener(this));
		this.webView
				.setWebChromeClient(new WebChromeClientImpl(this, this));
	}

	/**
	 * Reverses showCustomView: it removes the container, clears both fields, reports the view as
	 * hidden and switches to portrait. It does nothing when no custom view is shown.
	 */
	final void hideCustomView() {
		if (this.customView != null) {
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			decor.removeView(this.fullScreenContainer);
			this.fullScreenContainer = null;
			this.customView = null;
			this.customViewCallback.onCustomViewHidden();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solnovel_ui_webview_page_lite);
		webView = findViewById(R.id.ui_webview);
		initWebView();
		progressBar = findViewById(R.id.web_loading_progress);
		// The bar runs to 1000, the same scale updateProgress compares webView.getProgress
		// against.
		progressBar.setMax(1000);
		titleText = findViewById(R.id.header_title);
		closeButton = findViewById(R.id.web_open_back);
		closeButton.setOnClickListener(new WebCloseClickListener(this));
		backButton = findViewById(R.id.header_back);
		backButton.setOnClickListener(new WebBackOrCloseClickListener(this));
		Intent intent = getIntent();
		// Only the intent's data URI is loaded; an intent without data leaves the webview empty.
		if (intent.getData() != null) {
			loadUrlIfValid(intent.getDataString());
		}
	}

	@Override
	protected void onDestroy() {
		// The runnable is posted on the main thread with the zoom-controls timeout as its delay. It
		// runs after super.onDestroy has returned; finish has already detached the webview, so it
		// is not posted on the view.
		long delay = ViewConfiguration.getZoomControlsTimeout();
		new Handler().postDelayed(new WebPageRunnable(this), delay);
		super.onDestroy();
	}

	/**
	 * Back first closes a custom view, then steps back in web history, and with no history loads
	 * about:blank. Only the history step returns true; every other path returns false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_BACK:
			if (customView != null) {
				hideCustomView();
			} else if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				loadBlankPage();
			}
			break;
		}

		return false;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		// The webview is paused before the base class and resumed before it in onResume.
		this.webView.pauseView();
		super.onPause();
		PageStats.onPause(this);
	}

	@Override
	public void onResume() {
		this.webView.resumeView();
		super.onResume();
		PageStats.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		// The url is stored only when the webview reports a non-blank one.
		if (!StringUtils.isBlank(this.webView.getUrl())) {
			state.putString("EXTRA_SAVED_URL", this.webView.getUrl());
		}
		super.onSaveInstanceState(state);
	}

	/**
	 * Works in two modes. A newProgress of 0 is a tick of the virtual progress: it moves one past
	 * the real progress if that is ahead, otherwise one past the virtual progress. For example,
	 * real 300 with virtual 250 gives 301, and real 300 with virtual 400 gives 401. The bar
	 * follows the tick until 990, after which the progress thread is interrupted. A non-zero value
	 * is shown only while real progress is under 1000 and the value exceeds the virtual progress;
	 * real progress of 1000 or more hides the bar.
	 */
	public void updateProgress(int newProgress) {
		if (newProgress == 0) {

			int realProgress = webView.getProgress();

			// 如果真正加载的进度已经大于1000，停止
			if (realProgress > 1000) {
				return;
			}

			// 获取上一次的进度
			int previousProgress = webView.getVitualProgress();
			if (realProgress > previousProgress) {
				// 如新进度大于旧进度，虚拟进度走一个新进度
				webView.setVitualProgress(webView.getProgress() + 1);
			} else {
				// 否则，虚拟进度走一个旧进度
				webView.setVitualProgress(webView.getVitualProgress() + 1);
			}

			// 当虚拟进度到达990时停止
			if (webView.getVitualProgress() < 990) {
				progressBar.setProgress(webView.getVitualProgress());
			} else {
				if (progressThread != null && progressThread.isAlive()) {
					progressThread.interrupt();
				}
			}
		} else {
			int realProgress = webView.getProgress();
			if (realProgress < 1000) {
				if (newProgress > webView.getVitualProgress()) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			} else {
				// 进度显示真实完成状态
				progressBar.setVisibility(View.INVISIBLE);
				return;
			}

		}

	}

	public void setHttpAuth(String hostname, String realm, String username,
			String password) {
		this.webView.setHttpAuthUsernamePassword(hostname, realm, username,
				password);
	}

	/**
	 * The close button is visible only while web history exists. about:blank means back ran past
	 * the first page, so the screen exits.
	 */
	public void onPageUrlChanged(String url) {
		if (webView.canGoBack()) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}
		if ("about:blank".equals(url)) {
			exitToMain();
		} else {
			this.webView.refreshState();
		}
	}

	/**
	 * Each call starts a new thread on the shared runnable and stores it in progressThread.
	 */
	public void startProgressAnimation(String src) {
		if (progressRunnable == null) {
			progressRunnable = new WebLoadingProgressRunnable(this);
		}
		progressThread = new Thread(progressRunnable);
		progressThread.start();

	}

	@Override
	public void finish() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	public Boolean isLoaded() {
		return this.webView.isPageLoaded();
	}

	public void loadBlankPage() {
		this.webView.loadUrl("about:blank");
	}

	public void exitToMain() {
		// When ActivityStackManager reports this as the last activity, the main screen is started
		// first, so finishing still leaves a screen open.
		if (ActivityStackManager.getInstance().isLastActivity(this)) {
			startActivity(new Intent(this, LiveMainActivity.class));
		}
		finish();
	}

}

/*
 * Handles the WebView's browser-side events for WebViewActivity: JavaScript alert, confirm and
 * prompt dialogs, geolocation prompts, full-screen custom views, video placeholders, progress and
 * page titles. Each JavaScript dialog is shown natively and returns true, so the WebView waits for
 * the matching listener to confirm or cancel the JsResult. The video poster and the loading view
 * are created once and cached on the activity.
 */
package com.solnovel.live.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.ui.view.CustomWebView;

/**
 * 简单的实现
 *
 */
class WebChromeClientImpl extends WebChromeClient {
	
	final WebViewActivity activity;
	
	/** Activity 对象，主要用于弹出 Dialog 等视图 */
	private final Activity dialogHost;

	/**
	 * Alert dialogs are built on dialogHost, while the confirm, prompt and geolocation dialogs use
	 * activity.
	 */
	WebChromeClientImpl(WebViewActivity activity, Activity dialogHost) {
		super();
		this.activity = activity;
		this.dialogHost = dialogHost;
	}
	
	@Override
	public Bitmap getDefaultVideoPoster() {
		// The poster bitmap is decoded once and then kept in activity.videoPoster.
		if (activity.videoPoster == null) {			
			activity.videoPoster = BitmapFactory.decodeResource(
					activity.getResources(),
					R.drawable.ic_default_video_poster);
		}
		return activity.videoPoster;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The loading view is inflated once, with no parent, and the same view is returned for
		// every later video.
		if (activity.placeholderView == null) {			
			LayoutInflater inflater = LayoutInflater.from(activity);
			activity.placeholderView = inflater.inflate(
					R.layout.video_loading_progress, null);
		}
		return activity.placeholderView;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		// 不创建新窗口
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// The user's choice goes to callback with retain set to false, so the permission is not
		// remembered for later requests.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.Commons_JavaScriptDialog)
				.setMessage(origin)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
				.setCancelable(false)
				.create().show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
	
	/**
	 * Showing and hiding custom views are both handed to the activity.
	 */
	@Override
	public void onHideCustomView() {
		activity.hideCustomView();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The dialog cannot be dismissed with Back or by touching outside it, so the alert is
		// always resolved through OK.
		new AlertDialog.Builder(dialogHost)
				.setTitle(R.string.Commons_JavaScriptDialog)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsAlertOkListener(this, result)).setCancelable(false)
				.create().show();
			return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		// The dialog is not cancelable, so the result is always confirmed or cancelled by one of
		// the two buttons.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.Commons_JavaScriptDialog)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel,
						new JsConfirmCancelListener(this, result)).setCancelable(false).create()
				.show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dialogView = inflater.inflate(R.layout.dialog_input_text, null);
		TextView tv = dialogView.findViewById(R.id.textview);
		tv.setText(message);

		// The field starts with the page's default value; JsPromptOkListener reads it back by the
		// same id.
		EditText et = dialogView.findViewById(R.id.edittext);
		et.setText(defaultValue);

		// This dialog can be dismissed, so an OnCancelListener settles the result in that case as
		// well.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.Commons_JavaScriptDialog)
				.setView(dialogView)
				.setPositiveButton(android.R.string.ok,
						new JsPromptOkListener(this, dialogView, result))
				.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result))
				.setOnCancelListener(new JsPromptOnCancelListener(this, result)).show();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress runs from 0 to 100 and is scaled by ten, e.g. 45 becomes 450, for both the
		// web view's own progress and the activity's progress.
		int progress = newProgress * 10;
		// The cast requires this client to be attached only to a CustomWebView.
		CustomWebView webView = (CustomWebView) view;
		webView.setProgress(progress);
		activity.updateProgress(progress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.titleText.setText(title);
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		activity.showCustomView(view, callback);
	}

}

/*
 * A WebViewClient serving one WebViewActivity: page start and finish go both to the CustomWebView
 * being shown and to the activity. HTTP authentication first tries credentials saved in the
 * WebView, then falls back to a login dialog. SSL errors become a warning dialog whose buttons
 * hand the decision to the handler. Requests whose decoded URL contains a configured host string
 * get an empty asset, and tel URLs go to the dialer.
 */
package com.solnovel.live.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.solnovel.live.R;
import com.solnovel.live.util.AdSweepHelper;
import com.solnovel.live.util.UrlUtil;
import com.solnovel.live.ui.activities.WebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * WebViewPageClient 广告过滤包括脚本以及静态资源
 */
public class WebViewPageClient extends WebViewClient {

	/**
	 * Every dialog, intercepted request and progress report goes through this activity; only the
	 * tel handling checks it for null.
	 */
	WebViewActivity activity = null;

	public WebViewPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// This cast means the client works only with a CustomWebView.
		CustomWebView customWebView = (CustomWebView) view;
		customWebView.onPageFinished();
		activity.onPageUrlChanged(url);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CustomWebView customWebView = (CustomWebView) view;
		customWebView.onPageStarted();
		activity.startProgressAnimation(url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		// Get the authorization credentials
		String username = null;
		String password = null;
		// 如果允许使用http用户名和密码，则获取http用户名和密码。
		if (handler.useHttpAuthUsernamePassword() && view != null) {
			// 检索给定主机和领域的有效用户HTTP身份验证名和密码。
			String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
			// Saved credentials count only as a complete pair, and only when the handler allows
			// stored credentials to be used.
			if (credentials != null && credentials.length == 2) {
				username = credentials[0];
				password = credentials[1];
			}
		}
		if (username != null && password != null) {
			// 使用已保存的用户名和密码。
			handler.proceed(username, password);
		} else {
			// show http auth login dialog
			LayoutInflater factory = LayoutInflater.from(activity);
			final View v = factory.inflate(R.layout.http_authentication, null);
			// Both fields are filled together above, so these prefill lines matter only when one
			// of the stored entries was null.
			if (username != null)
				((EditText) v.findViewById(R.id.username_edit))
						.setText(username);
			if (password != null)
				((EditText) v.findViewById(R.id.password_edit))
						.setText(password);

			// Every way out of the dialog, whether the login button, the cancel button or
			// dismissal, has a listener that holds the handler. The login listener also gets the
			// form view, the host and the realm.
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(
							String.format(
									activity.getString(R.string.HttpAuthenticationDialog_DialogTitle),
									host, realm))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setView(v)
					.setPositiveButton(
							R.string.user_login,
							new AuthPositiveListener(this, v, host, realm,
									handler))
					.setNegativeButton(R.string.Commons_Cancel,
							new AuthNegativeListener(this, handler))
					.setOnCancelListener(new AuthCancelListener(this, handler))
					.create();
			// The keyboard shows with the dialog, and the username field takes focus once the
			// dialog is up.
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
			v.findViewById(R.id.username_edit).requestFocus();
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {

		// The message is the header and a blank line, then one dash line per flag set. For
		// example, an untrusted and expired certificate yields two lines, the untrusted one first.
		StringBuilder mesg = new StringBuilder();

		mesg.append(view.getResources()
				.getString(R.string.Commons_SslWarningsHeader)).append("\n\n");
		
		if (error.hasError(SslError.SSL_UNTRUSTED)) {
			mesg.append(" - "
					+ view.getResources()
							.getString(R.string.Commons_SslUntrusted) + "\n");
		}
		if (error.hasError(SslError.SSL_IDMISMATCH)) {
			mesg.append(" - "
					+ view.getResources()
							.getString(R.string.Commons_SslIDMismatch) + "\n");
		}
		if (error.hasError(SslError.SSL_EXPIRED)) {
			mesg.append(" - "
					+ view.getResources()
							.getString(R.string.Commons_SslExpired) + "\n");
		}
		if (error.hasError(SslError.SSL_NOTYETVALID)) {
			mesg.append(" - "
					+ view.getResources().getString(
							R.string.Commons_SslNotYetValid)
					+ "\n");
		}

		// The dialog's two buttons settle the request by calling proceed or cancel on the handler.
		AdSweepHelper.showAlertDialog(view.getContext(),
				android.R.drawable.ic_dialog_info, view.getResources()
						.getString(R.string.Commons_SslWarning),
				mesg.toString(), new SslProceedListener(this, handler), new SslCancelListener(this, handler));

	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Each configured host string is trimmed and searched for in the decoded URL; the first
		// match ends the loop.
		String[] pageFilterConfig = AdSweepHelper.getInterceptHosts();
		String decodedUrl = UrlUtil.decode(url);
		for (String filterStr : pageFilterConfig) {
			filterStr = filterStr.trim();
			if (decodedUrl.contains(filterStr)) {
				Log.i("shouldInterceptRequest", "拦截广告资源地址：" + url);
				InputStream emptyStream;
				try {
					// The matched request gets the bundled res_empty.xml asset as text/xml instead
					// of its real content.
					emptyStream = activity.getResources().getAssets()
							.open("res_empty.xml");
					WebResourceResponse response = new WebResourceResponse(
							"text/xml", "utf-8", emptyStream);
					return response;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If the asset cannot be opened, the loop ends and the request loads normally
				// through the default call below.
				break;
			}

		}
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		if (UrlUtil.isTelUrl(url) && activity != null) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			List<ResolveInfo> resolveInfos = activity.getPackageManager()
					.queryIntentActivities(intent, 0);
			// The dialer opens only if some app resolves ACTION_DIAL. Either way true is returned,
			// so the WebView never loads the tel URL.
			if (resolveInfos != null && !resolveInfos.isEmpty()) {
				activity.startActivity(intent);
			}
			handled = true;
		} else {
			handled = super.shouldOverrideUrlLoading(view, url);
		}
		return handled;
	}

}

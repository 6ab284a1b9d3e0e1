/*
 * A placeholder view with two panels: a loading panel with a frame animation, and a network panel
 * with settings and retry buttons. showLoading, showError and hideStatus switch between the panels
 * and the whole view's visibility, and share one animation so that either exit stops it. The
 * listener and the context used to open settings both come from setStatusListener.
 */
package com.solnovel.live.ui.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnovel.live.R;

public class NetworkStatusView extends LinearLayout {

	/** The context used to open the system settings. */
	private Context context;

	/** The imageView for displaying the network status animation. */
	private ImageView imageView;

	/** Display the loading message when the app waiting for data loading. */
	private View loadingView;

	/** Display the UI to retry the data when network is unavailable. */
	private View contentView;

	/** A button view to open the system settings. */
	private View settingsView;

	/** A button view to retry load data. */
	private View retryView;

	/** The callback interface when network status changed. */
	private NetworkStatusListener statusListener;

	/** The animation template for displaying. */
	private AnimationDrawable animation;

	/**
	 * @param context
	 * @param attrs
	 */
	public NetworkStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must supply every id looked up below. The constructor ends in showLoading,
		// before any listener can be set, so that first display notifies nobody.
		inflater.inflate(R.layout.waiting_view, this);

		this.loadingView = findViewById(R.id.loading_view);
		this.imageView = findViewById(R.id.loading_img);
		this.contentView = findViewById(R.id.network_view);
		this.settingsView = findViewById(R.id.bt_setting);
		this.settingsView.setOnClickListener(new OpenSettingsListener(this));
		this.retryView = findViewById(R.id.network_retry);
		this.retryView.setOnClickListener(new RetryClickListener(this));

		// Changing the status to loading.
		showLoading();
	}

	/**
	 * @param context
	 */
	public NetworkStatusView(Context context) {
		this(context, null);
	}

	/**
	 * A function to open settings for the user.
	 */
	public void openSettings() {
		// The explicit component opens the system Settings app directly; the action given to the
		// constructor is replaced by ACTION_VIEW below.
		Intent intent = new Intent("/");
		intent.setComponent(new ComponentName("com.android.settings",
				"com.android.settings.Settings"));
		intent.setAction(Intent.ACTION_VIEW);
		// context stays null until setStatusListener is called, so the settings button does
		// nothing before then.
		if (context != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Set the listener notified when loading is shown and the context used
	 * to open the settings.
	 * 
	 * @param listener
	 * @param context
	 */
	public void setStatusListener(final NetworkStatusListener listener,
			final Context context) {
		this.statusListener = listener;
		this.context = context;
	}

	/**
	 * Shows the loading animation and notifies the listener.
	 */
	public void showLoading() {
		setVisibility(VISIBLE);
		loadingView.setVisibility(VISIBLE);
		contentView.setVisibility(GONE);

		// start the loading animation
		imageView.setImageResource(R.anim.loading);
		// The loading resource must be a frame animation. It is kept in a field so hideStatus and
		// showError can stop it.
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();

		if (statusListener != null) {
			statusListener.onShowLoading();
		}
	}

	/**
	 * To this, all network ui state is done. So we should hide this.
	 */
	public void hideStatus() {
		// stop the loading animation
		if (animation != null) {
			animation.stop();
		}
		// This hides the view itself, not just a panel, so showLoading or showError must make it
		// visible again.
		setVisibility(GONE);
	}

	/**
	 * If current network is in error state, display the retry view.
	 */
	public void showError() {
		setVisibility(VISIBLE);
		if (animation != null) {
			animation.stop();
		}
		loadingView.setVisibility(GONE);
		// The animation is only stopped here; a later showLoading sets the image again and starts
		// it.
		contentView.setVisibility(VISIBLE);
	}
}

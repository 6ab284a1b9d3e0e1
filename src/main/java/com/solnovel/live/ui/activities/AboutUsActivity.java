/*
 * Shows an about screen with the app name and a "v"-prefixed version string. Taps on the
 * suggestion row open the feedback screen, the update row asks the shared UpdateManager to check
 * for updates, and the logo closes the screen. Page statistics are reported in onResume and
 * onPause.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.R;
import com.solnovel.live.UpdateManager;

public class AboutUsActivity extends BaseActivity implements
		OnClickListener {
	private TextView versionView;
	private ImageView logoImage;
	private TextView titleView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.about_suggest_layout:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.about_get_update_layout:
			// The same UpdateManager singleton also supplies the version name shown in onCreate.
			UpdateManager.getInstance().checkUpdate(this, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about);
		findViewById(R.id.about_suggest_layout).setOnClickListener(this);
		findViewById(R.id.about_get_update_layout).setOnClickListener(this);
		logoImage = findViewById(R.id.logo_image);
		titleView = findViewById(R.id.common_title_header);
		titleView.setText(R.string.app_name);
		versionView = findViewById(R.id.setting_app_version);
		// The label is "v" followed by whatever getVersionName returns, so a version name of 2.1
		// shows as v2.1.
		versionView.setText( "v"
				+ UpdateManager.getInstance().getVersionName(this));
		// The logo doubles as a back button.
		logoImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Each PageStats.onResume report is matched by an onPause report here, following the activity
	 * lifecycle.
	 */
	public void onPause() {
		super.onPause();
		PageStats.onPause(this);
	}

	public void onResume() {
		super.onResume();
		PageStats.onResume(this);
	}
}

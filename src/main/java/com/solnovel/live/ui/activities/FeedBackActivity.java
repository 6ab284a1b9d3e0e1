/*
 * Collects feedback text and a contact, then sends them from a background thread. The submit
 * button starts unclickable and is handed to FeedbackTextWatcher along with the content field. A
 * tap checks only that the contact is non-empty, starts FeedbackSubmitThread and closes the screen
 * at once, without waiting for its result.
 */
package com.solnovel.live.ui.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.PageStats;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.util.ToastUtils;

public class FeedBackActivity extends BaseActivity implements
		OnClickListener {
	private EditText contentEdit;
	private EditText contactEdit;
	private TextView submitButton;
	private TextView titleView;
	LiveApplication app;
	String feedbackUrl = "http://life.app.example/suggest/index";
	/**
	 * Created while the activity object is constructed, on the main thread, and given this
	 * activity.
	 */
	Handler handler = new FeedBackHandler(this);

	private void submitFeedback(String content, String contact) {
		new FeedbackSubmitThread(this, content, contact).start();
	}

	private void initViews() {

		findViewById(R.id.logo_image).setOnClickListener(this);
		titleView = findViewById(R.id.common_title_header);
		titleView.setText("反馈意见");

		contentEdit = findViewById(R.id.feed_content_edit);
		contactEdit = findViewById(R.id.feed_contact_edit);
		submitButton = findViewById(R.id.feed_commit_btn);
		submitButton.setOnClickListener(this);
		// setOnClickListener makes the button clickable; it stays off until there is content.
		submitButton.setClickable(false);
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this,
				contentEdit,submitButton));
	}

	/**
	 * Reads versionName from the package manager. Any exception is printed and the fixed fallback
	 * text is returned instead of propagating.
	 */
	public String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();

			return "can not find version name";
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logo_image:
			finish();
			break;
		case R.id.feed_commit_btn:
			String content = contentEdit.getText().toString().trim();
			String contact = contactEdit.getText().toString().trim(); // 联系方式

			// 校验
			if (TextUtils.isEmpty(contact)) {
				ToastUtils.showToast(this, "联系方式不能为空", Toast.LENGTH_SHORT);
				return;
			}
			submitFeedback(content, contact);
			finish();
			break;
		}

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		app = (LiveApplication) getApplication();
		initViews();
	}

	public void onPause() {
		super.onPause();
		PageStats.onPause(this);
	}

	public void onResume() {
		super.onResume();
		PageStats.onResume(this);
	}
}

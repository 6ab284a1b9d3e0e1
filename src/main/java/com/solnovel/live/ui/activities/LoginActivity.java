/*
 * Phone-number login screen that checks input, requests an SMS code and submits the number and
 * code. onClick routes every button. The send button checks the number, then sendSmsCode disables
 * the button, sets codeRequested and starts a countdown thread and a send thread side by side. The
 * login button checks the number and code and hands them to LoginRequestThread. Each input gets a
 * PhoneNumberWatcher tied to its clear button, and showCountdown renders a remaining count on the
 * send button.
 */
package com.solnovel.live.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.util.StringUtils;
import com.solnovel.live.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView clearCodeButton;
	private TextView loginButton;
	TextView sendCodeButton;
	private EditText codeInput;
	private EditText phoneInput;
	private View smsPanel;
	private View passwordPanel;
	private EditText passwordInput;
	private EditText confirmInput;
	private ImageView clearConfirmButton;
	private ImageView clearPasswordButton;
	private ImageView clearPhoneButton;

	LiveApplication app;

	/**
	 * Set once a code has been requested and never cleared in this class; while true, pressing
	 * back shows a hint to request the code again.
	 */
	boolean codeRequested = false;

	Handler countdownHandler = new LoginHandler(this);

	int countdown;

	/**
	 * Shows the number followed by the seconds suffix, so 45 becomes "45秒". It also keeps the
	 * button unclickable with the countdown background while counting.
	 */
	void showCountdown(int countdown) {
		sendCodeButton.setText(new StringBuilder(String.valueOf(countdown))
				.append("秒").toString());
		sendCodeButton.setClickable(false);
		sendCodeButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.solnovel_ui_btn_countdown));
	}

	/**
	 * The phone number and code go to LoginRequestThread, which runs the request off the UI
	 * thread.
	 */
	private void submitLogin(String phoneNumber, String verifyCode,
			String password, boolean fromSMS) {
		new LoginRequestThread(this, phoneNumber, verifyCode).start();
	}

	/**
	 * true shows the SMS panel and hides the password panel, and false does the reverse. onCreate
	 * starts in SMS mode.
	 */
	private void switchLoginMode(boolean toSMS) {
		if (toSMS) {
			smsPanel.setVisibility(View.VISIBLE);
			passwordPanel.setVisibility(View.GONE);
			return;
		}

		smsPanel.setVisibility(View.GONE);
		passwordPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Accepts exactly 11 digits: a 1, then 3, 4, 5 or 8, then nine more digits. "13812345678"
	 * passes, while "12812345678" and "1381234567" fail. Callers strip spaces first.
	 */
	private boolean isValidPhone(String phone) {
		Pattern p = Pattern.compile("^[1][3458][0-9]{9}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	private void sendSmsCode(String phoneNumber) {
		// The button is made unclickable and the flag is set before the threads start, so a second
		// tap cannot start another request.
		sendCodeButton.setClickable(false);
		codeRequested = true;
		sendCodeButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.solnovel_ui_btn_countdown));
		new Thread(new CountdownTask(this)).start();
		new Thread(new SendCodeTask(this, phoneNumber)).start();
	}

	/**
	 * The number is appended as is, with no URL encoding; isValidPhone has already limited it to
	 * digits.
	 */
	final String buildSmsUrl(String phoneNumber) {
		return "http://life.service.example/user/send_sms?telphone=" + phoneNumber;
	}

	/**
	 * Returns the integer under "e" in a JSON reply, or -1 in four cases: the reply is blank, it
	 * is not valid JSON, it has no "e" key, or the value there is not a number. In the last case
	 * getInt throws JSONException, which is caught. For example {"e":0} gives 0 and "{}" gives -1.
	 */
	final int parseErrorCode(String response) {
		if (!StringUtils.isBlank(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json != null && json.has("e")) {
					return json.getInt("e");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	private void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		smsPanel = findViewById(R.id.login_sms_panel);
		passwordPanel = findViewById(R.id.login_password_panel);
		sendCodeButton = findViewById(R.id.btn_send_verify);
		sendCodeButton.setOnClickListener(this);
		loginButton = findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		phoneInput = findViewById(R.id.login_input_userid);
		codeInput = findViewById(R.id.login_input_verify);
		passwordInput = findViewById(R.id.login_input_password);
		confirmInput = findViewById(R.id.login_input_confirm);

		clearPhoneButton = findViewById(R.id.login_clear_userid);
		clearPhoneButton.setOnClickListener(this);
		clearCodeButton = findViewById(R.id.login_clear_verify);
		clearCodeButton.setOnClickListener(this);
		clearPasswordButton = findViewById(R.id.login_clear_password);
		clearPasswordButton.setOnClickListener(this);
		clearConfirmButton = findViewById(R.id.login_clear_confirm);
		clearConfirmButton.setOnClickListener(this);

		// The phone and password watchers are created with false, the code and confirm watchers
		// with true; the flag is interpreted inside PhoneNumberWatcher.
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(phoneInput,
				clearPhoneButton, false));
		passwordInput.addTextChangedListener(new PhoneNumberWatcher(
				passwordInput, clearPasswordButton, false));

		codeInput.addTextChangedListener(new PhoneNumberWatcher(codeInput,
				clearCodeButton, true));
		confirmInput.addTextChangedListener(new PhoneNumberWatcher(
				confirmInput, clearConfirmButton, true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.btn_send_verify:
			// Spaces are stripped before validation, so "138 1234 5678" is accepted as
			// "13812345678".
			final String phoneNumber = phoneInput.getText().toString()
					.replaceAll(" ", "");
			if (StringUtils.isBlank(phoneNumber)
					|| !isValidPhone(phoneNumber)) {
				ToastUtils.showToast(this, "手机号有误!");
				break;
			}

			sendSmsCode(phoneNumber);
			break;
		case R.id.btn_login:
			final String verifyCode = codeInput.getText().toString()
					.replaceAll(" ", "");
			final String loginPhoneNumber = phoneInput.getText().toString()
					.replaceAll(" ", "");
			// The phone number is checked before the code, so when both are wrong only the phone
			// message is shown.
			if (StringUtils.isBlank(loginPhoneNumber)
					|| !isValidPhone(loginPhoneNumber)) {
				ToastUtils.showToast(this, "手机号有误!");
				break;
			}

			if (StringUtils.isBlank(verifyCode)) {
				ToastUtils.showToast(this, "验证码为空!");
				break;
			}

			submitLogin(loginPhoneNumber, verifyCode, null, true);
			break;
		case R.id.login_clear_confirm:
			confirmInput.setText("");
			break;
		case R.id.login_clear_password:
			passwordInput.setText("");
			break;
		case R.id.login_clear_userid:
			phoneInput.setText("");
			break;
		case R.id.login_clear_verify:
			codeInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		app = (LiveApplication) getApplication();
		initViews();
		switchLoginMode(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hint is only a toast; the key still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && codeRequested) {
			ToastUtils.showToast(this, "验证码获取失败，重新获取，请点击获取验证码按钮。");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics are reported after the base class call, in both onPause and onResume.
		PageStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageStats.onResume(this);
	}
}

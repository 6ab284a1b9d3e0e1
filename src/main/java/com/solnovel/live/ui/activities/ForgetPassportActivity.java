/*
 * Drives a two-step password reset. In step one, the get-code button validates the phone and
 * starts SendCodeRunnable. The next button then posts the typed code with the stored user's id,
 * auth and phone. In step two, the next button posts the new password twice, along with codeKey
 * and codeTime. Requests run on PostFormThread or SendCodeRunnable, each given this activity.
 * inStep2 decides what the next and back buttons do, and it has to agree with the layout that
 * showStep displayed.
 */
package com.solnovel.live.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.PageStats;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.R;
import com.solnovel.live.model.UserInfo;
import com.solnovel.live.util.StringUtils;
import com.solnovel.live.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassportActivity extends BaseActivity implements
		OnClickListener {

	private ImageView clearCodeButton;
	private ImageView clearPhoneButton;
	private ImageView clearPwdButton;
	private ImageView clearPwdConfirmButton;
	private EditText codeEdit;
	private EditText phoneEdit;
	private EditText pwdConfirmEdit;
	private EditText pwdEdit;
	TextView getCodeButton;
	LiveApplication app;
	private View step1Layout;
	private TextView step1Tab;
	private View step2Layout;
	private TextView step2Tab;
	private TextView nextButton;
	/**
	 * Read by the next button, the back button and onKeyDown. Within this class it is set back to
	 * false only when the back button returns to step one.
	 */
	boolean inStep2 = false;
	/**
	 * Set when a code is requested and not cleared in this class. It only decides whether the back
	 * key shows a hint about getting the code again.
	 */
	boolean codeRequested = false;
	/**
	 * Sent as "time" and "key" in the step-two request; both start empty.
	 */
	String codeTime = "";
	String codeKey = "";
	Handler handler = new ForgetPassportHandler(this);

	/**
	 * Shows the remaining seconds on the code button, so 60 becomes "60秒", and disables it with
	 * the waiting background. Each call draws one value; nothing here counts down.
	 */
	void startCountdown(int seconds) {
		getCodeButton.setVisibility(View.VISIBLE);
		getCodeButton.setText(new StringBuilder(String.valueOf(seconds))
				.append("秒").toString());
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.send_code_bg));
	}

	/**
	 * showStep2 is true for the step-one request and false for the step-two request. It is passed
	 * to the thread with the URL and the parameters.
	 */
	private void postForm(Map<String, String> params, boolean showStep2,
			String url) {
		new PostFormThread(this, url, params, showStep2).start();
	}

	/**
	 * Swaps which step layout is visible, colours the matching tab and relabels the next button.
	 * It does not change inStep2.
	 */
	void showStep(boolean isStep1) {
		if (isStep1) {
			nextButton.setText("下一步");
			step1Layout.setVisibility(View.VISIBLE);
			step1Tab.setTextColor(getResources().getColor(
					R.color.orange_fe911d));
			step2Tab.setTextColor(getResources().getColor(R.color.black));
			step2Layout.setVisibility(View.GONE);

		} else {
			nextButton.setText("提交");
			step1Tab.setTextColor(getResources().getColor(R.color.black));
			step2Tab.setTextColor(getResources().getColor(
					R.color.orange_fe911d));
			step1Layout.setVisibility(View.GONE);
			step2Layout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Requires exactly 11 digits: a 1, then one of 3, 4, 5 or 8, then nine more digits. So
	 * 13812345678 passes, while 12812345678 or any 10-digit number fails.
	 */
	public static boolean isValidPhone(String phone) {
		Pattern pattern = Pattern.compile("^[1][3458][0-9]{9}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	private void sendCode(String phone) {
		codeRequested = true;
		new Thread(new SendCodeRunnable(this, phone)).start();
	}

	final String getSmsUrl(String phone) {
		return "http://life.app.example/user/send_sms?telphone=" + phone;
	}

	/**
	 * Returns the integer under key "e" of a JSON object, so {"e":0} gives 0. Blank input,
	 * malformed JSON or a missing key all give -1, which is the same result a server-sent -1 would
	 * give.
	 */
	final int parseErrorCode(String inputString) {
		if (StringUtils.isBlank(inputString))
			return -1;

		try {
			JSONObject json = new JSONObject(inputString);
			if (json != null && json.has("e")) {
				return json.getInt("e");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private void initViews() {
		findViewById(R.id.back_image).setOnClickListener(this);
		step1Layout = findViewById(R.id.setp1_layout);
		step2Layout = findViewById(R.id.setp2_layout);

		step1Tab = findViewById(R.id.step1_tab);
		step2Tab = findViewById(R.id.step2_tab);
		getCodeButton = findViewById(R.id.get_code_btn);
		getCodeButton.setOnClickListener(this);
		nextButton = findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);
		phoneEdit = findViewById(R.id.forget_phone);
		codeEdit = findViewById(R.id.forget_code);
		pwdEdit = findViewById(R.id.forget_password);
		pwdConfirmEdit = findViewById(R.id.forget_password_confirm);
		clearPhoneButton = findViewById(R.id.forget_clean_phone);
		clearPhoneButton.setOnClickListener(this);
		clearCodeButton = findViewById(R.id.forget_clean_code);
		clearCodeButton.setOnClickListener(this);
		clearPwdButton = findViewById(R.id.forget_clean_password);
		clearPwdButton.setOnClickListener(this);
		clearPwdConfirmButton = findViewById(R.id.forget_clean_password_confirm);
		clearPwdConfirmButton.setOnClickListener(this);

		phoneEdit.addTextChangedListener(new PhoneInputWatcher(phoneEdit,clearPhoneButton,false));
		pwdEdit.addTextChangedListener(new PhoneInputWatcher(pwdEdit,clearPwdButton,true));
		codeEdit.addTextChangedListener(new PhoneInputWatcher(codeEdit,clearCodeButton,true));
		pwdConfirmEdit.addTextChangedListener(new PhoneInputWatcher(pwdConfirmEdit,clearPwdConfirmButton,true));
	}

	private boolean isStep1Visible() {
		return step1Layout.getVisibility() == View.VISIBLE;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.forget_clean_phone:
			phoneEdit.setText("");
			break;
		case R.id.forget_clean_code:
			codeEdit.setText("");
			break;
		case R.id.forget_clean_password:
			pwdEdit.setText("");
			break;
		case R.id.forget_clean_password_confirm:
			pwdConfirmEdit.setText("");
			break;
		case R.id.btn_next_step:
			// Step two removes spaces from both passwords and sends them without comparing them
			// here.
			if (inStep2) {
				String password = pwdEdit.getText().toString()
						.replaceAll(" ", "");
				String confirmPassword = pwdConfirmEdit.getText().toString()
						.replaceAll(" ", "");
				Map<String, String> params = new HashMap<String, String>();
				UserInfo userInfo = app.getUserInfo();			
				params.put("userid", userInfo.getUserid());
				params.put("auth", userInfo.getAuth());
				params.put("key", codeKey);
				params.put("time", codeTime);
				params.put("password", password);
				params.put("password2", confirmPassword);
				postForm(params, false, "https://life.app.example/user/edit_pwd_setp2");
			} else {
				// Step one validates the phone before checking the code for blankness. Each
				// failure shows a toast and stops.
				String code = codeEdit.getText().toString().replaceAll(" ", "");
				String phone = phoneEdit.getText().toString()
						.replaceAll(" ", "");
				if(StringUtils.isBlank(phone) || !isValidPhone(phone)){
					ToastUtils.showToast(this, "手机号有误!");
					return;
				}
				
				if(StringUtils.isBlank(code)){
					ToastUtils.showToast(this, "验证码为空!");
					return;
				}
				
				Map<String, String> params = new HashMap<String, String>();
				UserInfo userInfo = app.getUserInfo();
				params.put("userid", userInfo.getUserid());
				params.put("auth", userInfo.getAuth());
				params.put("dcode", code);
				// The telphone value comes from the stored UserInfo; the typed number is only used
				// for validation.
				params.put("telphone", userInfo.getPhone());
				postForm(params, true,"https://life.app.example/user/edit_pwd_setp1");
			}
			break;
		case R.id.get_code_btn:
			Log.d("00000", "click");
			String phone = phoneEdit.getText().toString()
					.replaceAll(" ", "");
			if(StringUtils.isBlank(phone) || !isValidPhone(phone)){
				ToastUtils.showToast(this, "手机号有误!");
				return;
			}
			sendCode(phone);
			break;
		case R.id.back_image:
			// In step two, back returns to step one instead of closing the screen.
			if(inStep2){
				showStep(true);
				inStep2 = false;
				return;
			}
			finish();
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_forget_password);
		app = (LiveApplication) getApplication();
		initViews();
		showStep(true);
	}

	/**
	 * Both branches pass the key to the superclass, so back still behaves normally. The only extra
	 * effect is a hint toast when back is pressed on step one after a code was requested.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && inStep2 == false) {

			if (isStep1Visible() && codeRequested) {
				ToastUtils.showToast(this,"验证码获取失败，重新获取，请点击获取验证码按钮。");
			}
			handled = super.onKeyDown(keyCode, event);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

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

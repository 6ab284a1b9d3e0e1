/*
 * Base class for the app's screens. On creation it makes the status bar translucent on KitKat and
 * later, and pushes the activity onto the shared activity stack. On destruction it asks that stack
 * to finish the activity. It also passes the Back key's down event to a full-screen root view when
 * one is set.
 */
package com.solnovel.live.ui.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.solnovel.live.ActivityStackManager;

public class BaseActivity extends FragmentActivity {
	
	private boolean consumeKeyDown = true;//是否消费KEYCODE_BACK按键DOWN事件
	private View fullscreenView;//全屏时的根View
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//启用透明状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		ActivityStackManager.getInstance().push(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().finishActivity(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && fullscreenView != null) {
			//将KEYCODE_BACK按键DOWN事件传递给全屏时的根View。
			fullscreenView.onKeyDown(keyCode, event);
			// With consumeKeyDown at its default of true, the event still goes on to
			// super.onKeyDown after the view has seen it.
			if (!consumeKeyDown) {
				return false;//不再继续传递按键事件
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}

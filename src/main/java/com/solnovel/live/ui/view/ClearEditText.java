/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when a touch is released over that icon. Focus changes and text
 * changes both go through setClearIconVisible, which swaps only the right drawable in or out.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solnovel.live.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	/**
	 * 删除按钮的引用
	 */
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * This view registers itself as its own focus listener, so a focus listener set later by other
	 * code replaces the hiding of the icon on blur.
	 */
	private void initClearIcon() {
		// 获取EditText的CompoundDrawables：
		// 0表示左面；1表示上面；2表示右面；3表示下面。
		clearIcon = getCompoundDrawables()[2];
		// An icon given in the layout as the right drawable is reused; otherwise the bundled close
		// drawable is used. Its bounds are then set from its intrinsic size, because
		// setCompoundDrawables draws a drawable within its own bounds.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.close);
		}
		// 设置图标边界。
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// NOOP
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// NOOP
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// On gaining focus, the icon reappears only if there is text to clear.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon follows the text length on every change, including setText calls, so clearing
		// the field also hides the icon.
		setClearIconVisible(s.length() > 0);
	}

	/**
	 * 当ACTION_UP发生时，判断按下的位置在EditText的宽度-图标到控件右边的间距-图标的宽度-和EditText的内边距之间。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is non-null only while the icon is shown, so touches get no special
		// handling while it is hidden.
		boolean touchAvailable = (getCompoundDrawables()[2] != null);
		if (touchAvailable) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit zone is the icon's width just left of the right padding: width 600,
				// padding 20 and icon 40 accept x between 540 and 580.
				boolean isInnerWidth = (event.getX() > (getWidth()
						- getPaddingRight() - clearIcon.getIntrinsicWidth()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (isInnerWidth) {
					this.setText("");
				}
			}
		}
		// The event still reaches EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 设置删除图标的显示与隐藏,调用
	 * {@link android.widget.TextView#setCompoundDrawables(android.graphics.drawable.Drawable, android.graphics.drawable.Drawable, android.graphics.drawable.Drawable, android.graphics.drawable.Drawable)}
	 * 为EditText设置图标。<br/>
	 * Set the visibility of the clear icon, which is the right one of
	 * {@link android.widget.TextView#getCompoundDrawables()}.
	 * 
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable rightImg = visible ? clearIcon : null;
		// The left, top and bottom drawables are passed back unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightImg, getCompoundDrawables()[3]);
	}
}

/*
 * A tab-style item that inflates a text-and-image layout into itself. It reads its label, two top
 * drawables and an initial checked flag from the BottomIconView attributes. It then paints the
 * text with either the checked or the normal drawable and color; setChecked repeats the same swap
 * later and also hides the image.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.live.R;

/**
 * 底部按钮控件
 */
public class NavTextView extends LinearLayout {

	private TextView text_info;
	private ImageView imageView;

	private String text;
	private Drawable normalDrawable;
	private Drawable checkedDrawable;
	private boolean checked;

	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is usable here;
	 * both colors are fixed and are not read from attributes.
	 */
	private int normalColor = getResources().getColor(R.color.red);
	private int checkedColor = getResources().getColor(R.color.white);

	public NavTextView(Context context) {
		this(context, null);
	}

	public NavTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater
				.from(context)
				.inflate(R.layout.icon_with_text_view, this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BottomIconView);

		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);

			switch (attr) {
			case R.styleable.BottomIconView_normalDrawable: // normal drawable
				normalDrawable = a.getDrawable(attr);
				// setCompoundDrawables draws within a drawable's bounds, so each drawable is sized
				// to its minimum size here. A missing attribute leaves the drawable null, and the
				// text then shows no top icon.
				normalDrawable.setBounds(0, 0,
						normalDrawable.getMinimumWidth(),
						normalDrawable.getMinimumHeight());
				break;
			case R.styleable.BottomIconView_checkedDrawable: // checked drawable
				checkedDrawable = a.getDrawable(attr);
				checkedDrawable.setBounds(0, 0,
						checkedDrawable.getMinimumWidth(),
						checkedDrawable.getMinimumHeight());
				break;
			case R.styleable.BottomIconView_iconText: // text
				text = a.getString(attr);
				break;
			case R.styleable.BottomIconView_isChecked: // initially checked
				checked = a.getBoolean(attr, false);
				break;
			}
		}
		// This releases the TypedArray; every value needed has already been copied into fields.
		a.recycle();
		text_info = findViewById(R.id.text_info);
		text_info.setText(text);

		if (checked) {
			text_info.setTextColor(checkedColor);
			text_info.setCompoundDrawables(null, checkedDrawable, null, null);
		} else {
			text_info.setTextColor(normalColor);
			text_info.setCompoundDrawables(null, normalDrawable, null, null);
		}
		imageView = findViewById(R.id.new_temp);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			text_info.setCompoundDrawables(null, checkedDrawable, null, null);
			text_info.setTextColor(checkedColor);
			// Unchecking does not show the image again.
			imageView.setVisibility(View.GONE);
		} else {
			text_info.setCompoundDrawables(null, normalDrawable, null, null);
			text_info.setTextColor(normalColor);
		}
	}
}

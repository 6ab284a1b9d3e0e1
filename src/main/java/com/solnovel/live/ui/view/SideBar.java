/*
 * A vertical index strip that draws its sections evenly from top to bottom and maps a touch's y
 * position to a section. While a finger moves over it, each newly entered section is reported to
 * the SectionSelectListener and shown in an optional TextView. Releasing clears the highlight and
 * hides that TextView; currentIndex is shared by touch handling and by onDraw, which highlights
 * it.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnovel.live.ui.category.CategoryFragment;

/**
 * 汉语排序列表的索引栏。<br/>
 * Sort list index.
 * 
 */
public class SideBar extends View {

	/** 索引内容。 */
	public static String[] sections = { "热门", "A", "B", "C", "D", "E", "F", "G",
			"H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X",
			"Y", "Z" };

	/** 触摸索引后中间显示的文本框。 */
	private TextView textView;

	/** 当前选中的索引，未选中时为 -1。 */
	private int currentIndex = -1;

	/** 绘制索引文本的画笔。 */
	private Paint paint = new Paint();

	/** 索引选中事件回调 */
	private SectionSelectListener listener;

	/**
	 * {@link View#View(android.content.Context)}
	 * 
	 * @param context
	 */
	public SideBar(Context context) {
		super(context);
	}

	/**
	 * {@link View#View(android.content.Context, android.util.AttributeSet)}
	 * 
	 * @param context
	 * @param attributeSet
	 */
	public SideBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * {@link View#View(android.content.Context, android.util.AttributeSet, int)}
	 * 
	 * @param context
	 * @param attributeSet
	 * @param defStyle
	 */
	public SideBar(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldIndex = currentIndex;
		SectionSelectListener sectionListener = listener;
		// Touch y scales to an index: height 460 and y 110 give 110 / 460 * 23 = 5.5, truncated to
		// 5, the section E. Indexes outside the array are ignored.
		int index = (int) (y / getHeight() * sections.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			currentIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Moves within one section return early, so the listener fires once per section
			// change; every event is still consumed.
			if (oldIndex == index || index < 0 || index >= sections.length) {
				return true;
			}
			if (sectionListener != null)
				sectionListener.onSectionSelected(sections[index]);

			if (textView != null) {
				textView.setText(sections[index]);
				textView.setVisibility(View.VISIBLE);
			}

			currentIndex = index;
			invalidate();
		}

		return true;
	}

	/**
	 * Redraw on touched.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// get width and height of the SideBar
		int height = getHeight();
		int width = getWidth();
		// get the height of per item;
		int itemHeight = height / sections.length;
		// redraw the item
		for (int i = 0; i < sections.length; i++) {
			// The paint is reset after each item, so every property is set again for each item.
			paint.setColor(Color.rgb(190, 190, 190));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(CategoryFragment.itemSpacing);
			if (i == currentIndex) { // 如果当前列表项为选中
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// The x means the center of SideBar.
			float xPos = width / 2 - paint.measureText(sections[i]) / 2;
			// Integer division gives each slot height / 23 pixels, for example 20 for a 460 pixel
			// strip, and item i's baseline sits at (i + 1) * 20, the bottom of its slot.
			canvas.drawText(sections[i], xPos, i * itemHeight + itemHeight,
					paint);
			// Reset the paint for the next item.
			paint.reset();
		}

	}

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setOnTouchingLetterChangedListener(SectionSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * When set, this TextView shows the selected section during a touch and is hidden on release.
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}

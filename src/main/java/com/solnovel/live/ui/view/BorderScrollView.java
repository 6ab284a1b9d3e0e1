/*
 * A ScrollView that calls a BorderListener's onBottom or onTop after every scroll change. It
 * decides which by comparing its scroll offset with its first child's measured height. The child
 * is captured only by setOnBorderListener, so that call must come after the child has been added,
 * or no bottom is ever detected.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带顶部和底部滑动事件回调的ScrollView。<br/>
 * The scrollView with top and bottom callback.<br/>
 * 
 * <ul>
 * <strong>属性</strong>
 * <li>{@link #contentView}</li>
 * <li>{@link #borderListener}</li>
 * </ul>
 */
public class BorderScrollView extends ScrollView {

	private View contentView;

	private BorderListener borderListener;

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public BorderScrollView(Context context) {
		super(context);
	}

	/**
	 * 内部检查函数。
	 */
	private void checkBorder() {
		// Bottom means the child fits within the scrolled window: content 2000, view 800 and
		// scrollY 1200 give 2000 <= 2000. Bottom is tested first, so content shorter than the view
		// reports onBottom even at scrollY 0, never onTop.
		boolean reachedBottom = (contentView != null && contentView
				.getMeasuredHeight() <= getScrollY() + getHeight());
		if (reachedBottom) {
			// 回调底部
			if (borderListener != null) {
				// This runs on every scroll change that still meets the test, so the listener can
				// be called many times in a row.
				borderListener.onBottom();
			}
		} else if (getScrollY() == 0) {
			// 回调顶部
			if (borderListener != null) {
				borderListener.onTop();
			}
		}
	}

	/**
	 * Checks whether the top or the bottom has been reached after every scroll.
	 * 
	 * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
	 * @param l
	 *            Current horizontal scroll position.
	 * @param t
	 *            Current vertical scroll position.
	 * @param oldl
	 *            Old horizontal scroll position.
	 * @param oldt
	 *            Old vertical scroll position.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 回归父类
		super.onScrollChanged(l, t, oldl, oldt);

		// 检测border状态
		checkBorder();
	}

	/**
	 * This method sets the BorderListener and find the instance of the
	 * contentView.
	 * 
	 * @see BorderScrollView#setOnBorderListener(BorderListener)
	 * @param borderListener
	 */
	public void setOnBorderListener(final BorderListener borderListener) {
		this.borderListener = borderListener;
		if (this.borderListener != null && this.contentView == null) {
			// Once found, the child is kept; a later call with another listener does not read the
			// child again.
			this.contentView = getChildAt(0);
		}
	}
}

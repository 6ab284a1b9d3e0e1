/*
 * A GridView that ignores its parent's height limit and measures itself tall enough for every row.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SolnovelGridView extends GridView {

	/**
	 * @see android.widget.GridView#GridView(Context)
	 */
	public SolnovelGridView(Context context) {
		super(context);
	}

	/**
	 * @see android.widget.GridView#GridView(Context, AttributeSet)
	 */
	public SolnovelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.widget.GridView#GridView(Context, AttributeSet, int)
	 */
	public SolnovelGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures with the largest possible height so that all items are shown,
	 * e.g. when the GridView is placed in a ScrollView.
	 * 
	 * @see android.widget.GridView#onMeasure(int, int)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. With AT_MOST, the grid grows to the full height of its rows, a limit no
		// real content reaches.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

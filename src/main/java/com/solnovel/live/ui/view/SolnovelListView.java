/*
 * A ListView that ignores its parent's height limit and measures itself tall enough for every
 * item.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SolnovelListView extends ListView {

	/**
	 * @see android.widget.ListView#ListView(Context)
	 */
	public SolnovelListView(Context context) {
		super(context);
	}

	/**
	 * @see android.widget.ListView#ListView(Context, AttributeSet)
	 */
	public SolnovelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.widget.ListView#ListView(Context, AttributeSet, int)
	 */
	public SolnovelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures with the largest possible height so that all items are shown,
	 * e.g. when the ListView is placed in a ScrollView.
	 * 
	 * @see android.widget.ListView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. With AT_MOST, the list grows to the full height of its items, a limit no
		// real content reaches.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

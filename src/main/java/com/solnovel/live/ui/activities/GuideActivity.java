/*
 * Shows a set of guide pages in a ViewPager filled by GuidePagerAdapter, starting on the first
 * page. On destroy it walks the pager's current child views, takes each bitmap-backed image off
 * its view and recycles the bitmap, then empties the pager and drops the reference.
 */
package com.solnovel.live.ui.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.solnovel.live.R;

public class GuideActivity extends BaseActivity {

	private ViewPager pager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_activity);
		pager = findViewById(R.id.guide_viewpager);
		pager.setAdapter(new GuidePagerAdapter(this, this));

		pager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		// Release the guide images so their bitmaps are freed right away
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView iv = (ImageView) pager.getChildAt(i);
			Drawable d = iv.getDrawable();
			if (d instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

				// The image is cleared from the view before the bitmap is recycled, so the view
				// never holds a recycled bitmap it might still try to draw.
				iv.setImageDrawable(null);
				iv.setImageBitmap(null);

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

		}
		// Children are removed only after every bitmap has been handled, because the loop reads
		// them by index from the pager.
		pager.removeAllViews();
		pager = null;
		super.onDestroy();

	}

}

/*
 * Pages through three full-screen guide images, building each page's ImageView when the pager asks
 * for it and removing it when the page leaves. Only the last page gets a click listener, which
 * closes the guide.
 */
package com.solnovel.live.ui.activities;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnovel.live.R;

import java.util.ArrayList;
import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

    private List<Integer> imageResIds;

    final GuideActivity guideActivity;

    public GuidePagerAdapter(final GuideActivity guideActivity, final GuideActivity parent) {
        this.guideActivity = guideActivity;
        initImageList();
    }

    /**
     * resId is a drawable resource id, not a page position. Each page decodes its own bitmap, so
     * GuideActivity can recycle it without touching the resources' shared copy.
     */
    private void bindImage(int resId, ImageView iv) {
        iv.setImageBitmap(BitmapFactory.decodeResource(guideActivity.getResources(), resId));
    }

    private void initImageList() {
        imageResIds = new ArrayList<Integer>();
        imageResIds.add(R.drawable.guide_1);
        imageResIds.add(R.drawable.guide_2);
        imageResIds.add(R.drawable.guide_3);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(guideActivity);
        // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // With three images the last index is 2, so only the third page closes on tap.
        if (position == imageResIds.size() - 1) {
            iv.setOnClickListener(new GuideFinishListener(this));
        }
        bindImage(imageResIds.get(position), iv);
        container.addView(iv);
        // The ImageView itself is the page key, which is why isViewFromObject compares by identity
        // and destroyItem can remove it directly.
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回需要滑动的数目
     */
    @Override
    public int getCount() {
        // imageResIds is filled in the constructor, so the count is 3.
        return imageResIds == null ? 0 : imageResIds.size();
    }


}

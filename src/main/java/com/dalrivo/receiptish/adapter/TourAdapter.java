/*
 * Feeds a ViewPager a fixed run of picture slides. instantiateItem builds a new ImageView for a
 * page, adds it to the pager and returns that same view as the page's key, which isViewFromObject
 * matches by identity and destroyItem takes out again.
 */
package com.dalrivo.receiptish.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrivo.receiptish.R;

/**
 * The tour's slides, one picture each.
 */
public class TourAdapter extends PagerAdapter {

    /**
     * The pages appear in this order, and getCount follows this array's length, so three entries
     * give three pages.
     */
    private static final int[] SLIDES = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
    private final Context context;

    public TourAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return SLIDES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView slide = new ImageView(context);
        slide.setImageResource(SLIDES[position]);
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

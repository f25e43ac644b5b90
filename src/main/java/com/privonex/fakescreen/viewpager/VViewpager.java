package com.privonex.fakescreen.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages stack vertically. It is turned through setCurrentItem; while disabled
 * it takes no touch, so the touch reaches the views behind it.
 */
public class VViewpager extends ViewPager {

    public VViewpager(Context context) {
        super(context);
    }

    public VViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Each page is moved from its place in the horizontal row to the same place in a column.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            float fromCurrent = page.getLeft() - getScrollX();
            page.setTranslationX(-fromCurrent);
            page.setTranslationY(fromCurrent * getHeight() / getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }
}

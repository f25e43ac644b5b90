/*
 * Shows each wallpaper value in its list as one page of a pager. Each page is a bare ImageView
 * filled by AdapterViewPagerLock.loadWallpaper, so a value that parses as an int loads as a
 * resource and anything else as a URI. The view doubles as the page key that isViewFromObject
 * compares and destroyItem removes.
 */
package com.privonex.fakescreen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per wallpaper: a drawable id in string form, or a picked image URI.
 */
public class AdapterViewPagerWallpaper extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> arrWallpaper;

    public AdapterViewPagerWallpaper(Context context, ArrayList<String> arrWallpaper) {
        this.mContext = context;
        // The list is kept, not copied, so getCount follows later changes to it.
        this.arrWallpaper = arrWallpaper;
    }

    @Override
    public int getCount() {
        return arrWallpaper.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imWallpaper = new ImageView(mContext);
        AdapterViewPagerLock.loadWallpaper(mContext, arrWallpaper.get(position), imWallpaper);
        container.addView(imWallpaper);
        return imWallpaper;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

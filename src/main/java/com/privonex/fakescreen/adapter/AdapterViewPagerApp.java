/*
 * Pages a list of apps six at a time. Each page inflates a layout of six icon slots and fills as
 * many as the list has left. Every filled icon is tagged with its app's package name. Touching an
 * icon starts AsyncTaskKillApp with that package and stores it in ServiceLock's static field. The
 * list is held by reference, so counts follow its current size.
 */
package com.privonex.fakescreen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privonex.fakescreen.R;
import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.lacos.AsyncTaskKillApp;
import com.privonex.fakescreen.service.ServiceLock;

import java.util.ArrayList;

public class AdapterViewPagerApp extends PagerAdapter implements View.OnTouchListener {
    private Context mContext;
    private ArrayList<ItemApp> arrApp;
    /**
     * These are the slot view ids in page order: slot i on page p shows app p*6+i.
     */
    private int[] id_im = new int[]{R.id.im_app_1, R.id.im_app_2, R.id.im_app_3
            , R.id.im_app_4, R.id.im_app_5, R.id.im_app_6};

    public AdapterViewPagerApp(Context context, ArrayList<ItemApp> arrApp) {
        this.mContext = context;
        this.arrApp = arrApp;
    }

    // six app icons per page
    @Override
    public int getCount() {
        // Ceiling division: 13 apps give 13/6 = 2 full pages plus one for the leftover, so 3
        // pages. 12 apps give exactly 2, and an empty list gives 0.
        return arrApp.size() % 6 == 0 ? arrApp.size() / 6 : arrApp.size() / 6 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_app, container, false);

        for (int i = 0; i < id_im.length; i++) {
            // With 13 apps the last page (position 2) fills only slot 0 (index 12) before the loop
            // breaks. The remaining slots keep whatever the layout shows.
            if (position * 6 + i < arrApp.size()) {
                ImageView imApp = view.findViewById(id_im[i]);
                imApp.setImageDrawable(arrApp.get(position * 6 + i).getIcon());
                imApp.setTag(arrApp.get(position * 6 + i).getPack());
                imApp.setOnTouchListener(this);
            } else {
                break;
            }
        }
        // The pager expects instantiateItem to attach the page itself. The returned view is the
        // key that isViewFromObject compares.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every touch event on the icon, so a press and its release each start a
        // task. Returning false leaves further touch handling to the view.
        new AsyncTaskKillApp(mContext).execute((String) v.getTag());
        ServiceLock.pack = (String) v.getTag();
        return false;
    }
}

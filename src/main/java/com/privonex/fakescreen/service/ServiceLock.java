/*
 * Runs as a sticky service that shows a system overlay holding a lock ViewPager, plus a second
 * overlay, viewTouch, whose touch area starts a drag onto up to six app slots. onCreate builds
 * these in dependency order and disables the keyguard; onStartCommand then adds, removes or
 * refreshes the lock view from boolean extras. Both overlays share one LayoutParams object, and
 * viewAdded tracks whether the lock view is attached. Apps launch on a slot drop or, through the
 * static pack field, on a pager scroll.
 */
package com.privonex.fakescreen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.fakescreen.R;
import com.privonex.fakescreen.adapter.AdapterViewPagerLock;
import com.privonex.fakescreen.broadcast.BroadcastLock;
import com.privonex.fakescreen.constant.Constant;
import com.privonex.fakescreen.customview.WvC;
import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.lacos.AsyncTaskKillApp;
import com.privonex.fakescreen.setapp.SetAll;

import java.util.ArrayList;

public class ServiceLock extends Service implements ViewPager.OnPageChangeListener, View.OnDragListener {

    private View view;
    private View viewTouch;
    private RelativeLayout rlTouchApp;
    private WindowManager manager;
    /**
     * Shared by both overlay windows; width is switched between FILL_PARENT and WRAP_CONTENT, and
     * whichever window is next added or updated takes the current value.
     */
    private WindowManager.LayoutParams params;
    private BroadcastLock broadcastLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    private ViewPager vpLock;
    private AdapterViewPagerLock adapterViewPagerLock;

    private SharedPreferences preferences;
    /**
     * True while the lock view is attached; guards addView and removeView so the view is never
     * added twice or removed when absent.
     */
    private boolean viewAdded;

    //dragtofrom app
    private int[] idImApp = new int[]{
            R.id.im_touch_1, R.id.im_touch_2, R.id.im_touch_3,
            R.id.im_touch_4, R.id.im_touch_5, R.id.im_touch_6
    };

    /**
     * Index i feeds slot idImApp[i]; only the first six entries are shown, and with fewer entries
     * the remaining slots show a placeholder and ignore drops.
     */
    private ArrayList<ItemApp> arrDragApp;
    //public variable in all class
    public static String pack;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: preferences feed initArrDragApp, the slot list must exist before
        // initViewTouch draws icons, and initViewAndParams supplies the views and params.
        preferences = getSharedPreferences(Constant.PREFERENCES, MODE_PRIVATE);
        initArrDragApp();
        initViewAndParams();
        initViewPager();
        initViewTouch();
        addView();
        initBroadcast();
        keyguard();// disable keyguard and lock screen now
    }

    private void initArrDragApp() {
        // Also run for ACTION_ARRANGE_APP, so an existing list is cleared rather than replaced.
        if (arrDragApp == null) {
            arrDragApp = new ArrayList<>();
        } else {
            arrDragApp.clear();
        }

        String dragApp = preferences.getString(Constant.KEY_DRAG_APP, "null");
        SetAll getAllAppInstall = new SetAll(this);
        // The literal "null" stands for an absent key and selects SetAll's default list; any other
        // stored string is handed to SetAll to build the list.
        if (dragApp.equals("null")) {
            arrDragApp.addAll(getAllAppInstall.arrDragApp());
        } else {
            arrDragApp.addAll(getAllAppInstall.arrDragApp(dragApp));
        }
    }

    private void initBroadcast() {
        broadcastLock = new BroadcastLock();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(broadcastLock, intentFilter);
    }

    private void initViewAndParams() {
        // get layout by inflater
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.service_layout, null);
        viewTouch = inflater.inflate(R.layout.layout_touch, null);
        manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // set position, height, width view
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.type = LayoutParams.TYPE_SYSTEM_ERROR;
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                LayoutParams.FLAG_KEEP_SCREEN_ON |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        params.gravity = Gravity.TOP | Gravity.END;
        params.format = PixelFormat.TRANSLUCENT;

    }

    private void initViewPager() {
        vpLock = view.findViewById(R.id.vp_lock);
        adapterViewPagerLock = new AdapterViewPagerLock(this);
        vpLock.setAdapter(adapterViewPagerLock);
        // Starts on the middle page; settling on page 0 removes the lock view, and removeView
        // resets to page 1 for the next showing.
        vpLock.setCurrentItem(1);
        vpLock.setOnPageChangeListener(this);

        WvC wvC = view.findViewById(R.id.rl_touch);
        // The adapter doubles as the SwipeListener, so swipes seen by the rl_touch layout reach
        // it.
        wvC.setSwipeListener(adapterViewPagerLock);
    }

    private void initViewTouch() {
        View view = viewTouch.findViewById(R.id.view_touch);
        rlTouchApp = viewTouch.findViewById(R.id.rl_touch_app);
        rlTouchApp.setOnDragListener(this);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Widen the touch overlay so the slot area can cover the screen while the drag
                // runs; DRAG_ENDED narrows it again.
                params.width = WindowManager.LayoutParams.FILL_PARENT;
                manager.updateViewLayout(viewTouch, params);
                rlTouchApp.setVisibility(View.VISIBLE);
                // The clip carries nothing; drop handling identifies the slot by the id of the
                // view it is called for.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                v.startDrag(data, shadowBuilder, v, 0);
                return false;
            }
        });
        setImageTouch();
        // Attached before addView attaches the lock view; it is only detached once the feature is
        // disabled in removeView.
        manager.addView(viewTouch, params);
    }

    private void setImageTouch() {
        for (int i = 0; i < idImApp.length; i++) {
            ImageView imTouchApp = viewTouch.findViewById(idImApp[i]);
            imTouchApp.setOnDragListener(this);

            // Example: with four apps, slots 1 to 4 show icons and slots 5 and 6 the placeholder;
            // all six get the drag listener.
            if (i < arrDragApp.size()) {
                imTouchApp.setImageDrawable(arrDragApp.get(i).getIcon());
            } else {
                imTouchApp.setImageResource(R.drawable.im_place);
            }
        }
    }

    private void keyguard() {
        KeyguardManager mKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = mKM.newKeyguardLock("IN");
        // The keyguard stays off while this service lives; onDestroy re-enables it through the
        // same lock object.
        keyguardLock.disableKeyguard();
    }

    private void addView() {
        if (!viewAdded) {
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            viewAdded = true;
            manager.addView(view, params);
        }
    }

    public void removeView() {
        if (viewAdded) {
            // Narrows the touch overlay and resets the pager so the next addView shows page 1.
            params.width = LayoutParams.WRAP_CONTENT;
            manager.updateViewLayout(viewTouch, params);
            viewAdded = false;
            vpLock.setCurrentItem(1);
            manager.removeView(view);
        }

        // Runs even when the lock view was already gone; a stored false (absent counts as true)
        // detaches the touch overlay and stops the service.
        if (!preferences.getBoolean(Constant.KEY_ENABLE, true)) {
            manager.removeView(viewTouch);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, so nothing is done
        // then.
        if (intent != null) {
            // add view
            if (intent.getBooleanExtra(Constant.ACTION_ADD_VIEW, false)) {
                addView();
                // remove view
            } else if (intent.getBooleanExtra(Constant.ACTION_REMOVE_VIEW, false)) {
                removeView();
                // pick image from gallery for backgound
            } else if (intent.getBooleanExtra(Constant.ACTION_PICK_IMAGE_RESULT, false)) {
                addView();
                adapterViewPagerLock.setWallpaper();
                //show/hide app loked
            } else if (intent.getBooleanExtra(Constant.ACTION_HIDE_APP_RESULT, false)) {
                addView();
                adapterViewPagerLock.changeArrApp();
                // change app list
            } else if (intent.getBooleanExtra(Constant.ACTION_CHANGE_APP, false)) {
                adapterViewPagerLock.changeArrApp();
                // arange app drag tofrom
            } else if (intent.getBooleanExtra(Constant.ACTION_ARRANGE_APP, false)) {
                // arrange app unlock
                initArrDragApp();
                setImageTouch();
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        adapterViewPagerLock.destroy();
        unregisterReceiver(broadcastLock);
        keyguardLock.reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // open app from app drag
        if (pack != null) {
            // A launch is pending only while pack is non-null; the first scroll callback with
            // offset at most 0.970 (0.5 yes, 0.98 no) fires it.
            if (positionOffset <= 0.970) {
                new AsyncTaskKillApp(this).execute(new String[]{pack});
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pack);
                if (launchIntent != null) {
                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TASK makes the app start in a fresh task.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                }
                pack = null;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only once the pager comes to rest, so the lock view stays while a swipe is still moving.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (vpLock.getCurrentItem() == 0) {
                removeView();
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Serves the six slots and the rl_touch_app area; returning true for every event,
        // including DRAG_STARTED, keeps them receiving the rest of the drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // Enlarge a slot by 20% while the drag hovers over it; the background area is
                // never scaled.
                if (v.getId() != R.id.rl_touch_app) {
                    v.setScaleX(1.2f);
                    v.setScaleY(1.2f);
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:

                break;

            case DragEvent.ACTION_DRAG_EXITED:
                if (v.getId() != R.id.rl_touch_app) {
                    v.setScaleX(1);
                    v.setScaleY(1);
                }
                break;

            case DragEvent.ACTION_DROP:
                // Find which slot received the drop; a drop on slot 6 with four apps launches
                // nothing.
                for (int i = 0; i < idImApp.length; i++) {

                    if (v.getId() == idImApp[i] && i < arrDragApp.size()) {

                        new AsyncTaskKillApp(this).execute(new String[]{arrDragApp.get(i).getPack()});
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(arrDragApp.get(i).getPack());
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);
                        }
                        break;
                    }
                }

                if (v.getId() != R.id.rl_touch_app) {
                    v.setScaleX(1);
                    v.setScaleY(1);
                }
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Narrows the touch overlay and hides the slot area whether or not the drag ended
                // in a drop.
                params.width = LayoutParams.WRAP_CONTENT;
                manager.updateViewLayout(viewTouch, params);
                rlTouchApp.setVisibility(View.GONE);
                break;
        }

        // show lock view again when dragged into the left half of the screen; only a move carries
        // the position here, as x is 0 on entered, exited and ended
        if (v.getId() == R.id.rl_touch_app && event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {

            // Example: on a 1080-pixel-wide display the limit is 540, so x 300 re-shows the lock
            // view; repeats are harmless since addView checks viewAdded.
            if (event.getX() < getResources().getDisplayMetrics().widthPixels / 2) {
                addView();
            }
        }
        return true;
    }
}

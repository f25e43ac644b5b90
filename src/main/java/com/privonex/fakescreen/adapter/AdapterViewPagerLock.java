/*
 * Supplies the two pages of a lock-screen pager. Page 0 is the fragment_tran layout. Page 1 is the
 * lock face with wallpaper, clock, shimmering slide text, a vertical pager of visible apps and a
 * settings panel. Building page 1 caches its views in fields, and the public refresh methods act
 * on those fields, so they only take effect once that page exists. A time-tick receiver registered
 * in the constructor refreshes the clock and must be released through destroy(). Swipe callbacks
 * move the app pager, while clicks toggle a preference or call removeView on the ServiceLock
 * context before starting an activity.
 */
package com.privonex.fakescreen.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privonex.fakescreen.AAnapp;
import com.privonex.fakescreen.Acateryapp;
import com.privonex.fakescreen.MainActivity;
import com.privonex.fakescreen.R;
import com.privonex.fakescreen.customview.SwipeListener;
import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.service.ServiceLock;
import com.privonex.fakescreen.setapp.SetAll;
import com.privonex.fakescreen.viewpager.VViewpager;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterViewPagerLock extends PagerAdapter implements SwipeListener, View.OnClickListener {
    private ImageView imWallpaper, imEnable;
    private VViewpager verticalViewPager;
    private TextView tvTime, tvDate;
    private ShimmerTextView tvSlide;
    private LinearLayout llSet;

    private ArrayList<ItemApp> arrAppInstall;
    private Context mContext;
    private SharedPreferences preferences;
    /**
     * ACTION_TIME_TICK arrives once a minute, so the clock lags by at most a minute. changeText
     * writes to tvTime, so it relies on page 1 having been built.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                changeText();
            }
        }
    };


    public AdapterViewPagerLock(Context mContext) {
        this.mContext = mContext;
        arrAppInstall = new ArrayList<>();
        // This registration pairs with destroy(). Unregistering a second time throws
        // IllegalArgumentException.
        mContext.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // This same file holds the wallpaper, the hidden-app list, the slide text and the enable
        // flag read below.
        preferences = mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Only page 1 fills the view fields. If the pager builds it again, the fields are rebound
        // to the new views.
        if (position == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tran, container, false);


        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_lock, container, false);
            // Order matters. findId binds tvTime and tvDate, which changeText writes. initSetting
            // binds llSet and imEnable, which the touch and click callbacks use.
            findId(view);
            changeText();
            initSetting(view);
        }
        container.addView(view);

        return view;
    }

    private void initSetting(View view) {
        llSet = view.findViewById(R.id.ll_set);
        LinearLayout llSetting = view.findViewById(R.id.ll_setting);
        llSetting.setOnClickListener(this);
        LinearLayout llHide = view.findViewById(R.id.ll_hide_app);
        llHide.setOnClickListener(this);
        LinearLayout llWallpaper = view.findViewById(R.id.ll_wallpaper_app);
        llWallpaper.setOnClickListener(this);
        LinearLayout llRate = view.findViewById(R.id.ll_rate_app);
        llRate.setOnClickListener(this);
        LinearLayout llEnable = view.findViewById(R.id.ll_enable_app);
        llEnable.setOnClickListener(this);
        LinearLayout llArrange = view.findViewById(R.id.ll_arrange_app);
        llArrange.setOnClickListener(this);

        imEnable = view.findViewById(R.id.im_enable);
    }

    private void findId(View view) {
        imWallpaper = view.findViewById(R.id.im_wallpaper);
        setWallpaper();

        verticalViewPager = view.findViewById(R.id.vp_app);
        verticalViewPager.setEnabled(false);

        // This needs verticalViewPager bound just above, because changeArrApp does nothing while
        // it is null.
        changeArrApp();

        tvTime = view.findViewById(R.id.tv_time);
        tvDate = view.findViewById(R.id.tv_date);

        tvSlide = view.findViewById(R.id.tv_shimmer);
        Shimmer shimmer = new Shimmer();
        shimmer.start(tvSlide);
        changeData();
    }

    public void changeData() {
        // The built-in text is used when no slide text was ever saved.
        tvSlide.setText(preferences.getString("tv_slide", "Slide to unlock "));
    }

    private void changeText() {
        long time = System.currentTimeMillis();
        // HH is the 24-hour clock, so 3:05 pm shows as 15:05. The date line below shows the
        // weekday, the month abbreviation, a two-digit day and a four-digit year.
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        tvTime.setText(hour.format(new Date(time)));

        SimpleDateFormat date = new SimpleDateFormat("EEE, MMM-dd-yyyy");
        tvDate.setText(date.format(new Date(time)));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void destroy() {
        mContext.unregisterReceiver(timeReceiver);
    }


    public void setWallpaper() {
        // imWallpaper is null until page 1 is built, so an earlier call does nothing.
        if (imWallpaper != null) {
            String wallpaper = preferences.getString("wallpaper", "null");
            // The literal string "null" means no wallpaper was saved and selects the bundled
            // default image.
            if (wallpaper.equals("null")) {
                Glide.with(mContext).load(R.drawable.im4).centerCrop().placeholder(R.drawable.im_place).crossFade().into(imWallpaper);
            } else {
                loadWallpaper(mContext, wallpaper, imWallpaper);
            }
        }
    }

    /**
     * Loads a wallpaper value into an image: a value that parses as an int is a resource id, and
     * anything else a URI string. AdapterViewPagerWallpaper shows its pages the same way.
     */
    public static void loadWallpaper(Context context, String wallpaper, ImageView imageView) {
        try {
            int id = Integer.parseInt(wallpaper);
            Glide.with(context).load(id).centerCrop().placeholder(R.drawable.im_place).crossFade().into(imageView);
        } catch (NumberFormatException e) {
            // A URI string lands here because parseInt throws on its non-digit characters.
            Glide.with(context).load(Uri.parse(wallpaper)).centerCrop().placeholder(R.drawable.im_place).crossFade().into(imageView);
        }
    }

    public void changeArrApp() {
        if (verticalViewPager != null) {
            // Holds a JSON array of package names, for example ["com.android.camera"]. The
            // string "null" means nothing is hidden.
            String json = preferences.getString("key_hide_app", "null");
            arrAppInstall.clear();
            // The list is rebuilt from scratch on every call, so packages un-hidden since the last
            // call reappear.
            arrAppInstall.addAll(new SetAll(mContext).getAllApp());

            // drop the apps the user chose to hide
            if (!json.equals("null")) {
                // The TypeToken captures List<String> so that Gson builds a typed list from the
                // JSON array.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> inpList = new Gson().fromJson(json, type);
                for (int i = 0; i < inpList.size(); i++) {
                    for (int j = 0; j < arrAppInstall.size(); j++) {
                        // Matches on package, as AAnapp saves package names.
                        if (inpList.get(i).equals(arrAppInstall.get(j).getPack())) {
                            arrAppInstall.remove(j);
                        }
                    }
                }
            }

            // AdapterViewPagerApp keeps this same list object, not a copy.
            verticalViewPager.setAdapter(new AdapterViewPagerApp(mContext, arrAppInstall));
            // Each rebuild returns the user to the first page of apps.
            verticalViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void touch(boolean up) {
        if (up) {
            // up moves to the next page of apps and otherwise to the previous one, relative to the
            // current page.
            verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + 1);
        } else {
            verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void touchDown() {
        // Any touch-down closes an open settings panel.
        if (llSet.getVisibility() == View.VISIBLE) {
            llSet.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The cast requires this adapter to be created with a ServiceLock as its context. Any
        // other context throws ClassCastException on the first click.
        ServiceLock serviceLock = (ServiceLock) mContext;
        switch (v.getId()) {
            case R.id.ll_setting:
                // Opening plays the app's own layout animation, and closing plays the stock
                // fade-out.
                if (llSet.getVisibility() == View.GONE) {
                    llSet.setVisibility(View.VISIBLE);
                    llSet.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_layout_setting));
                } else {
                    llSet.setVisibility(View.GONE);
                    llSet.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                }
                break;
            case R.id.ll_rate_app:
                // Rate and wallpaper both open MainActivity and differ only in the extra set by
                // setActivity.
                serviceLock.removeView();
                setActivity("set_rate");
                break;
            case R.id.ll_wallpaper_app:
                serviceLock.removeView();
                setActivity("set_wallpaper");
                break;
            case R.id.ll_hide_app:
                Intent intent = new Intent(mContext, AAnapp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                serviceLock.removeView();
                break;
            case R.id.ll_enable_app:
                // The flag defaults to true when unset, so the first tap stores false and shows
                // the off switch.
                boolean enable = preferences.getBoolean("enable", true);
                enable = !enable;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("enable", enable);
                // apply() writes in the background, while the switch image updates right away from
                // the local value.
                editor.apply();
                if (enable) {
                    imEnable.setImageResource(R.drawable.switch_on);
                } else {
                    imEnable.setImageResource(R.drawable.switch_off);
                }
                break;
            case R.id.ll_arrange_app:
                serviceLock.removeView();
                Intent intentArrange = new Intent(mContext, Acateryapp.class);
                intentArrange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentArrange);
                break;
        }
    }

    private void setActivity(String action) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK is required here because mContext is a service, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action name becomes a boolean extra key set to true.
        intent.putExtra(action, true);
        mContext.startActivity(intent);
    }
}

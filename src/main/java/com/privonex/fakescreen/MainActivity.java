/*
 * Picks its task from the extras of the launching intent. "set_wallpaper" shows a pager of
 * wallpapers, "set_rate" opens the store page, and any other intent sets "enable" and starts
 * ServiceLock with "add_view". The wallpaper list holds fixed numeric entries plus at most one
 * picked image URI, which isNumber tells apart. The gallery chooser returns a URI to
 * onActivityResult. Done saves the shown entry under "wallpaper" and notifies ServiceLock with
 * "pick_image_result".
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.privonex.fakescreen.adapter.AdapterViewPagerWallpaper;
import com.privonex.fakescreen.constant.Constant;
import com.privonex.fakescreen.service.ServiceLock;
import com.privonex.fakescreen.system.service.ServiceLove;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager vpWallpaper;
    private ImageView imBack, imNext;
    private AdapterViewPagerWallpaper adapterViewPagerWallpaper;
    private ArrayList<String> arrWallpaper;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        Intent intentService = getIntent();
        // With a null intent no branch runs, so the activity neither shows a layout nor finishes.
        if (intentService != null) {
            if (intentService.getBooleanExtra("set_wallpaper", false)) {
                setContentView(R.layout.activity_main);
                findId();
                initAdmob();
                setViewPager();
            } else {
                if (intentService.getBooleanExtra("set_rate", false)) {
                    rateMyApplication();
                    finish();
                } else {
                    // In the default case "enable" is stored before the service starts, so the
                    // service can read it when it handles "add_view".
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("enable", true);
                    editor.apply();
                    Intent intent = new Intent(this, ServiceLock.class);
                    intent.putExtra("add_view", true);
                    startService(intent);
                    finish();
                }
            }
        }
    }

    private void setViewPager() {
        // Built-in wallpapers are stored as drawable resource ids in string form
        arrWallpaper = new ArrayList<>();
        arrWallpaper.add("2131099771");
        arrWallpaper.add("2131099772");
        arrWallpaper.add("2131099773");
        arrWallpaper.add("2131099774");
        arrWallpaper.add("2131099775");
        arrWallpaper.add("2131099776");
        arrWallpaper.add("2131099777");
        arrWallpaper.add("2131099778");
        arrWallpaper.add("2131099779");

        String uri = preferences.getString("wallpaper", "null");
        // A numeric saved value is already among the fixed entries; a non-numeric one is a picked
        // URI and is appended at index nine, after the nine fixed entries.
        if (!uri.equals("null")) {
            if (!isNumber(uri)) {
                arrWallpaper.add(uri);
            }
        }
        adapterViewPagerWallpaper = new AdapterViewPagerWallpaper(this, arrWallpaper);
        vpWallpaper.setAdapter(adapterViewPagerWallpaper);
        vpWallpaper.setOnPageChangeListener(this);

        // If nothing is saved, the default is the first fixed entry, so the pager opens at index
        // 0. If the saved value matches no entry, the pager also stays at 0 and neither arrow is
        // hidden.
        String image = preferences.getString("wallpaper", "2131099771");
        for (int i = 0; i < arrWallpaper.size(); i++) {
            if (image.equals(arrWallpaper.get(i))) {
                vpWallpaper.setCurrentItem(i);
                // Only the arrow at an end is hidden; both stay visible for a middle entry.
                if (vpWallpaper.getCurrentItem() == 0) {
                    imBack.setVisibility(View.GONE);
                } else if (vpWallpaper.getCurrentItem() == arrWallpaper.size() - 1) {
                    imNext.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void initAdmob() {
        startService(new Intent(this, ServiceLove.class));
        // The ads SDK is initialised with the app id from resources before the banner loads.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.id_app));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private void findId() {
        vpWallpaper = findViewById(R.id.vp_wallpaper);
        imBack = findViewById(R.id.im_back);
        imNext = findViewById(R.id.im_next);

        TextView tvGallery = findViewById(R.id.tv_gallery);
        tvGallery.setOnClickListener(this);
        TextView tvDone = findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.SELECT_BACKGROUND) {
                // Only one picked image is kept: if the last entry is non-numeric, it is replaced.
                // For example, ten entries with a URI at index nine stay ten entries, with the new
                // URI at index nine.
                if (!isNumber(arrWallpaper.get(arrWallpaper.size() - 1))) {
                    arrWallpaper.remove(arrWallpaper.size() - 1);
                }
                arrWallpaper.add(String.valueOf(data.getData()));
                // A fresh adapter is set so the pager rebuilds its pages from the changed list,
                // and the pager then jumps to the new image.
                adapterViewPagerWallpaper = null;
                adapterViewPagerWallpaper = new AdapterViewPagerWallpaper(this, arrWallpaper);
                vpWallpaper.setAdapter(adapterViewPagerWallpaper);
                vpWallpaper.setCurrentItem(arrWallpaper.size() - 1);
            }
        }
    }

    private void rateMyApplication() {
        // The market: scheme is handled by a store app; without one the exception is printed, and
        // the caller finishes anyway.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gallery:
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");

                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");

                // The chooser offers ACTION_GET_CONTENT and also ACTION_PICK from the media store.
                Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

                // The result comes back to onActivityResult under Constant.SELECT_BACKGROUND.
                startActivityForResult(chooserIntent, Constant.SELECT_BACKGROUND);
                break;
            case R.id.tv_done:
                SharedPreferences.Editor editor = preferences.edit();
                // The value saved is the shown entry as stored: a numeric string for a fixed
                // wallpaper or a URI string for a picked one.
                editor.putString("wallpaper", arrWallpaper.get(vpWallpaper.getCurrentItem()));
                editor.apply();

                Intent intent = new Intent(this, ServiceLock.class);
                intent.putExtra("pick_image_result", true);
                startService(intent);

                finish();
                break;
        }
    }

    /**
     * Returns true only when the whole string parses as an int, so a URI string such as one with a
     * content scheme returns false.
     */
    private boolean isNumber(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only one arrow is changed at an end. Reaching index 0 hides back and leaves next as it
        // was, and both arrows reappear once a middle page is selected.
        if (vpWallpaper.getCurrentItem() == 0) {
            imBack.setVisibility(View.GONE);
        } else if (vpWallpaper.getCurrentItem() == arrWallpaper.size() - 1) {
            imNext.setVisibility(View.GONE);
        } else {
            imBack.setVisibility(View.VISIBLE);
            imNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

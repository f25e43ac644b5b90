/*
 * Fills six fixed icon slots with apps chosen from a grid of all installed apps. The starting slot
 * list is rebuilt by SetAll.arrDragApp from the JSON in "key_drag_app". Tapping a grid cell
 * appends that app to the next free slot, and tapping a filled slot removes it; change() then
 * redraws all six. When the activity is destroyed, the slot packages are saved as JSON and
 * ServiceLock is started with "action_arrange_app". A banner ad is loaded in onCreate.
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.privonex.fakescreen.adapter.AdapterGridViewHide;
import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.service.ServiceLock;
import com.privonex.fakescreen.setapp.SetAll;

import java.util.ArrayList;

public class Acateryapp extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SharedPreferences preferences;
    /**
     * Slot i on screen shows arrArrange.get(i); the six ids match the imApp array size and the
     * limit of six in onItemClick and change().
     */
    private int[] idImApp = {
            R.id.im_touch_1,
            R.id.im_touch_2,
            R.id.im_touch_3,
            R.id.im_touch_4,
            R.id.im_touch_5,
            R.id.im_touch_6
    };
    /**
     * Ordered slot contents, kept at six or fewer by onItemClick; the same app may fill more than
     * one slot, since no check is made before adding.
     */
    private ArrayList<ItemApp> arrArrange;
    private ArrayList<ItemApp> arrApp;
    private ImageView[] imApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acateryapp);
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // initData must run first, because it allocates imApp, which initView fills.
        initData();
        initGridView();
        initView();
    }

    private void initData() {
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String arrangeApp = preferences.getString("key_drag_app", "null");
        arrArrange = new ArrayList<>();
        if (!arrangeApp.equals("null")) {
            arrArrange.addAll(new SetAll(this).arrDragApp(arrangeApp));
        }
        arrApp = new ArrayList<>();
        arrApp.addAll(new SetAll(this).getAllApp());
        imApp = new ImageView[6];
    }

    private void initGridView() {
        GridView gvArrange = findViewById(R.id.gv_arrange);
        gvArrange.setAdapter(new AdapterGridViewHide(this, R.layout.item_gridview_hide, arrApp));
        gvArrange.setOnItemClickListener(this);
    }

    private void initView() {
        for (int i = 0; i < idImApp.length; i++) {
            imApp[i] = findViewById(idImApp[i]);
            imApp[i].setOnClickListener(this);
            // Slots past the end of the saved list keep the image from the layout until change()
            // first runs.
            if (i < arrArrange.size()) {
                imApp[i].setImageDrawable(arrArrange.get(i).getIcon());
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < idImApp.length; i++) {
            // A tap on an empty slot finds its index but fails the size check, so nothing changes.
            if (idImApp[i] == v.getId()) {
                if (i < arrArrange.size()) {
                    // Later entries shift left: removing the second of four apps moves the third
                    // and fourth into slots two and three, and the fourth slot then shows ic_add.
                    arrArrange.remove(i);
                    change();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Once six apps are placed, grid taps are ignored until a slot is cleared.
        if (arrArrange.size() < 6) {
            arrArrange.add(arrApp.get(position));
            change();
        }
    }

    private void change() {
        for (int i = 0; i < 6; i++) {
            if (i < arrArrange.size()) {
                imApp[i].setImageDrawable(arrArrange.get(i).getIcon());
            } else {
                imApp[i].setImageResource(R.drawable.ic_add);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An empty list is written too, so slots cleared here stay empty.
        ArrayList<String> arrArrangeApp = new ArrayList<>();
        for (int i = 0; i < arrArrange.size(); i++) {
            arrArrangeApp.add(arrArrange.get(i).getPack());
        }
        String json = new Gson().toJson(arrArrangeApp);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_drag_app", json);
        editor.apply();
        // The service is told the arrangement changed after the new JSON has been applied.
        Intent intent = new Intent(this, ServiceLock.class);
        intent.putExtra("action_arrange_app", true);
        startService(intent);
        super.onDestroy();
    }
}

/*
 * Shows every installed app from SetAll in a grid and lets the user tick the ones to hide. The
 * ticks are restored from a JSON list of package names stored under "key_hide_app" in the shared
 * "preferences" file. Tapping a cell flips that item's flag, and the adapter redraws from the same
 * list. Tapping the done view saves the ticked packages, tells ServiceLock through the
 * "hide_app_result" extra, and closes the screen.
 */
package com.privonex.fakescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privonex.fakescreen.adapter.AdapterGridViewHide;
import com.privonex.fakescreen.item.ItemApp;
import com.privonex.fakescreen.service.ServiceLock;
import com.privonex.fakescreen.setapp.SetAll;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AAnapp extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The adapter and the click handlers share this one list, so the isChoose flags set here are
     * what the grid draws and what onClick saves.
     */
    private ArrayList<ItemApp> arrHideApp;
    private AdapterGridViewHide adapterGridViewHide;
    private SharedPreferences preferences;
    private TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acanapp);
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // initData must run before initView, because the adapter is built on arrHideApp.
        initData();
        initView();
    }

    private void initData() {
        arrHideApp = new ArrayList<>();
        arrHideApp.addAll(new SetAll(this).getAllApp());

        // The string "null" is the marker for nothing saved yet; a saved "[]" parses to an empty
        // list and leaves every app unticked.
        String hide = preferences.getString("key_hide_app", "null");
        if (!hide.equals("null")) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> inpList = new Gson().fromJson(hide, type);
            // Each saved package is matched against each listed app, so a saved package that is no
            // longer installed matches nothing and is dropped at the next save.
            for (int i = 0; i < inpList.size(); i++) {
                for (int j = 0; j < arrHideApp.size(); j++) {
                    if (inpList.get(i).equals(arrHideApp.get(j).getPack())) {
                        arrHideApp.get(j).setIsChoose(true);
                    }
                }
            }
        }
    }

    private void initView() {
        adapterGridViewHide = new AdapterGridViewHide(this, R.layout.item_gridview_hide, arrHideApp);
        GridView gvHide = findViewById(R.id.gv_hide_app);
        gvHide.setAdapter(adapterGridViewHide);
        gvHide.setOnItemClickListener(this);

        tvDone = findViewById(R.id.tv_done_hide);
        tvDone.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        arrHideApp.get(position).setIsChoose(!arrHideApp.get(position).isChoose());
        adapterGridViewHide.notifyDataSetChanged();

        // Comparing the label lets the first tap restyle the done view, and later taps skip the
        // restyle; the layout's own text shows until then.
        if (!tvDone.getText().toString().equals("Done")) {
            tvDone.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvDone.setTextColor(Color.WHITE);
            tvDone.setText("Done");
        }
    }

    @Override
    public void onClick(View v) {
        // Packages are collected in grid order; with none ticked the JSON is "[]", which initData
        // reads back as an empty list.
        ArrayList<String> arrPackHide = new ArrayList<>();
        for (int i = 0; i < arrHideApp.size(); i++) {
            if (arrHideApp.get(i).isChoose()) {
                arrPackHide.add(arrHideApp.get(i).getPack());
            }
        }

        String json = new Gson().toJson(arrPackHide);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_hide_app", json);
        editor.apply();

        // The extra lets ServiceLock know the hide list changed; the activity then finishes, so
        // this save happens once per visit.
        Intent intent = new Intent(this, ServiceLock.class);
        intent.putExtra("hide_app_result", true);
        startService(intent);

        finish();
    }
}

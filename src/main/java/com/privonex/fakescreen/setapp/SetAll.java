package com.privonex.fakescreen.setapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privonex.fakescreen.item.ItemApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps that have a launcher activity from the PackageManager.
 */
public class SetAll {
    private Context mContext;

    public SetAll(Context context) {
        this.mContext = context;
    }

    public ArrayList<ItemApp> getAllApp() {
        PackageManager packageManager = mContext.getPackageManager();
        ArrayList<ItemApp> arrApp = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Only an app that the launcher can open is listed.
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                arrApp.add(new ItemApp(info.packageName, info.loadLabel(packageManager).toString(),
                        info.loadIcon(packageManager), false));
            }
        }
        return arrApp;
    }

    /**
     * Turns a saved JSON list of package names into apps in that order. A package that is no
     * longer installed is skipped.
     */
    public ArrayList<ItemApp> arrDragApp(String json) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> inpList = new Gson().fromJson(json, type);
        ArrayList<ItemApp> arrAllApp = getAllApp();
        ArrayList<ItemApp> arrApp = new ArrayList<>();
        for (int i = 0; i < inpList.size(); i++) {
            for (int j = 0; j < arrAllApp.size(); j++) {
                if (inpList.get(i).equals(arrAllApp.get(j).getPack())) {
                    arrApp.add(arrAllApp.get(j));
                    break;
                }
            }
        }
        return arrApp;
    }

    /**
     * The touch strip's default when nothing was arranged: the first six apps.
     */
    public ArrayList<ItemApp> arrDragApp() {
        ArrayList<ItemApp> arrAllApp = getAllApp();
        return new ArrayList<>(arrAllApp.subList(0, Math.min(6, arrAllApp.size())));
    }
}

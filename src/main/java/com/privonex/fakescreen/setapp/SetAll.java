package com.privonex.fakescreen.setapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privonex.fakescreen.item.IHideApp;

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

    public ArrayList<IHideApp> getAllApp() {
        PackageManager packageManager = mContext.getPackageManager();
        ArrayList<IHideApp> arrApp = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            // Only an app that the launcher can open is listed.
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                arrApp.add(new IHideApp(info.packageName, info.loadLabel(packageManager).toString(),
                        info.loadIcon(packageManager), false));
            }
        }
        return arrApp;
    }

    /**
     * Turns a saved JSON list of package names into apps in that order. A package that is no
     * longer installed is skipped.
     */
    public ArrayList<IHideApp> arrDragApp(String json) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> inpList = new Gson().fromJson(json, type);
        ArrayList<IHideApp> arrAllApp = getAllApp();
        ArrayList<IHideApp> arrApp = new ArrayList<>();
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
    public ArrayList<IHideApp> arrDragApp() {
        ArrayList<IHideApp> arrAllApp = getAllApp();
        return new ArrayList<>(arrAllApp.subList(0, Math.min(6, arrAllApp.size())));
    }
}

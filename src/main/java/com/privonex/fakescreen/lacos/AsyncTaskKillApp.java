package com.privonex.fakescreen.lacos;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Kills the background processes of the given packages before they are opened, so each app
 * starts fresh.
 */
public class AsyncTaskKillApp extends AsyncTask<String, Void, Void> {
    private Context mContext;

    public AsyncTaskKillApp(Context context) {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(String... packs) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < packs.length; i++) {
            activityManager.killBackgroundProcesses(packs[i]);
        }
        return null;
    }
}

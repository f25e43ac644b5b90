package com.privonex.fakescreen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privonex.fakescreen.constant.Constant;
import com.privonex.fakescreen.service.ServiceLock;

/**
 * Registered by ServiceLock for screen off and on: each brings the lock view back.
 */
public class BroadcastLock extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentLock = new Intent(context, ServiceLock.class);
        intentLock.putExtra(Constant.ACTION_ADD_VIEW, true);
        context.startService(intentLock);
    }
}

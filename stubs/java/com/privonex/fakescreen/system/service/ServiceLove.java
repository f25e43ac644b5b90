package com.privonex.fakescreen.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the service that MainActivity starts beside the ads set-up; nothing tells more of
 * it, so it only runs.
 */
public class ServiceLove extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

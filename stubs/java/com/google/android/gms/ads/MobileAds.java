package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's set-up: there is no ad service to reach.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here): initialize
 * accepts the app id and does nothing, so the screens run and show no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

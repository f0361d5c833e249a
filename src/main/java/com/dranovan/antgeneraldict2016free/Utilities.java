/*
 * Static helpers: one reports whether any listed network type is connected, the other checks
 * whether a string's first character is at or above code point 6016.
 */
package com.dranovan.antgeneraldict2016free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utilities {
    /**
     * The network types probed one at a time through getNetworkInfo.
     */
    static int[] networkTypes = {ConnectivityManager.TYPE_BLUETOOTH,
            ConnectivityManager.TYPE_DUMMY,
            ConnectivityManager.TYPE_ETHERNET,
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_MOBILE_HIPRI,
            ConnectivityManager.TYPE_MOBILE_MMS,
            ConnectivityManager.TYPE_MOBILE_SUPL,
            ConnectivityManager.TYPE_VPN,
            ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_WIMAX
    };

    public static boolean isNetworkAvailable(Context ctx) {
        try{
            ConnectivityManager connectivityManager
                    = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
                // A type may be absent on the device, which gives null; the first type in
                // CONNECTED state returns true.
                if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }catch(Exception ex){
            // Any exception while querying counts as no network.
            return false;
        }

        return false;
    }
    public static boolean isKhmer(String stringCheck) {

        // Blank or whitespace-only input returns true, and null input throws here.
        if (stringCheck.trim().length() > 0) {
            // The check uses the untrimmed first character, so " x" passes the trim test but gets
            // 32 (a space), which is below 6016, and returns false.
            int firstChar = stringCheck.charAt(0);
            if (firstChar < 6016) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
}

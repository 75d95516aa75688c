/*
 * Stand-in for Google Play services (maps), which needs Google's services on a phone and is not
 * served for the support library this app uses: only the members the app calls, kept in memory.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    /** The stand-in is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

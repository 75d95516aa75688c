/*
 * Stand-in for Google Play services (maps), which needs Google's services on a phone and is not
 * served for the support library this app uses: only the members the app calls, kept in memory.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}

/*
 * Stand-in for Google Play services (maps), which needs Google's services on a phone and is not
 * served for the support library this app uses: only the members the app calls, kept in memory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}

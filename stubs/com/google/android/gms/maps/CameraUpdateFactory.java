// Plain stand-in for Google Play services Maps (a renderer, not rebuilt): it draws nothing and keeps what the app
// gives it (markers, polylines, camera, listeners) so that it can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Drops zoom, which Maps keeps.
        return new CameraUpdate(cameraPosition.target);
    }
}

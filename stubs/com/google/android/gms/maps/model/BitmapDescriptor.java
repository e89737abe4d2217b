// Plain stand-in for Google Play services Maps (a renderer, not rebuilt): it draws nothing and keeps what the app
// gives it (markers, polylines, camera, listeners) so that it can be read back.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}

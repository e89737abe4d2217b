// Plain stand-in for Google Play services Maps (a renderer, not rebuilt): it draws nothing and keeps what the app
// gives it (markers, polylines, camera, listeners) so that it can be read back.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    public final List<LatLng> points;
    public float width = 10.0f;
    public int color = 0xff000000;

    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        map.remove(this);
    }
}

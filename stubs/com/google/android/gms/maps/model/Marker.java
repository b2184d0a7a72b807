// Stand-in for Google Maps (a renderer that needs Google Play services): see README.md.
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {
    private final LatLng position;
    private final boolean flat;
    private BitmapDescriptor icon;

    public Marker(LatLng position, boolean flat) {
        this.position = position;
        this.flat = flat;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        Log.i("GoogleMap", "icon " + icon.getBitmap().getWidth() + "x" + icon.getBitmap().getHeight());
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isFlat() {
        return flat;
    }

    /**
     * Google Maps' Marker has no icon getter; this stub keeps the icon so it can be read back.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return position + (flat ? " flat" : "");
    }
}

// Stand-in for Google Maps (a renderer that needs Google Play services): see README.md.
// It draws nothing: it keeps the traffic flag, the markers and the camera, and logs each call.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final String TAG = "GoogleMap";
    private final List<Marker> markers = new ArrayList<>();
    private boolean trafficEnabled;
    private CameraPosition cameraPosition;

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        Log.i(TAG, "traffic " + enabled);
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void clear() {
        markers.clear();
        Log.i(TAG, "clear");
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.isFlat());
        markers.add(marker);
        Log.i(TAG, "marker " + marker);
        return marker;
    }

    /** The markers on the map now. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
        Log.i(TAG, "camera " + cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}

// Stand-in for Google Maps (a renderer that needs Google Play services): see README.md.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Unlike Google Maps, which throws on a null target or a tilt outside 0 to 90 and brings
     * bearing into 0 to 360, this stub keeps all four as given.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static Builder builder(CameraPosition camera) {
        return new Builder(camera);
    }

    @Override
    public String toString() {
        return "target " + target + " zoom " + zoom + " tilt " + tilt + " bearing " + bearing;
    }

    /** Copies a position; bearing and tilt may then be replaced. */
    public static final class Builder {
        private final LatLng target;
        private final float zoom;
        private float tilt;
        private float bearing;

        Builder(CameraPosition camera) {
            target = camera.target;
            zoom = camera.zoom;
            tilt = camera.tilt;
            bearing = camera.bearing;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}

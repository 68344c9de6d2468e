/*
 * Stand-in for play-services-maps' LatLng (the maps library is not served here): an immutable
 * latitude/longitude pair in degrees, as MapsActivity builds and reads it.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

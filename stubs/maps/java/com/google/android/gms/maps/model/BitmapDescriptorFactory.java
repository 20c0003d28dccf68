// Stand-in for Google Maps (play-services-maps): its map draws through Google Play services, absent here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    // Nothing is drawn, so the icon's resource is not kept.
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}

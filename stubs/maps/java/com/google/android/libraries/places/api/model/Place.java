// Stand-in for the Places SDK (com.google.android.libraries.places): not served in a usable version, and its autocomplete needs Google's servers.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place typed by the user in the stand-in AutocompleteActivity: a name and coordinates, no Google id.
 */
public final class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS_COMPONENTS }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getId() {
        return null;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

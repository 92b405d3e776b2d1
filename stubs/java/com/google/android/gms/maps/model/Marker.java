// Stand-in for Google Maps' Marker: a marker held in its map's marker list until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> mapMarkers;
    private LatLng position;
    private final String title;
    private final String snippet;

    /**
     * The icon in the options is ignored here, unlike Google Maps, whose markers show it.
     */
    public Marker(MarkerOptions options, Collection<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}

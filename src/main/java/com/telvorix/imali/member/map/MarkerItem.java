/*
 * Holds one clustered map point: a position fixed at construction, plus a title, snippet, icon,
 * label and link that can be changed and are used when the marker is drawn.
 */
package com.telvorix.imali.member.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MarkerItem implements ClusterItem {
    private final LatLng position;
    private String title;
    private String snippet = null;
    private BitmapDescriptor icon = null;
    private String label;
    private String url = null;

    public MarkerItem(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to Object equality, so two items at the same position with the same text still
        // count as different items.
        return super.equals(o);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    // The page is opened inside a web view
    public void setUrl(String url) {
        // A query flag is appended to whatever is passed, so setUrl("/offers") stores
        // "/offers?webview=true".
        this.url = url + "?webview=true";
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}

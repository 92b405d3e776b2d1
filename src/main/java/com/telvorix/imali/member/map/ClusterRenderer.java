/*
 * Draws map markers for a clustering manager: groups of three or more items become one marker
 * whose icon shows the group size, and single items take their title, snippet and icon from
 * MarkerItem. The count icon comes from one IconGenerator, built in the constructor from an
 * inflated layout and reused for every cluster.
 */
package com.telvorix.imali.member.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telvorix.imali.member.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class ClusterRenderer extends DefaultClusterRenderer {

    IconGenerator iconGenerator;

    /**
     * The context is cast to Activity to reach its layout inflater, so any other kind of Context
     * throws ClassCastException here.
     */
    public ClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.map_cluster_icon, null);
        iconGenerator = new IconGenerator(context);
        iconGenerator.setContentView(layout);
        iconGenerator.setBackground(new ClusterIconBackground(this));
    }

    /**
     * The base item setup runs first, so the title, snippet and icon set here replace whatever it
     * put on the options.
     */
    protected void applyMarkerItemOptions(MarkerItem markerItem, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(markerItem, markerOptions);
        markerOptions.title(markerItem.getTitle());
        markerOptions.snippet(markerItem.getSnippet());
        markerOptions.icon(markerItem.getIcon());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        // Every item added to the cluster manager must be a MarkerItem, or this cast fails.
        applyMarkerItemOptions((MarkerItem) clusterItem, markerOptions);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // A group of 2 is drawn as two separate markers; a group of 3 becomes one count marker.
        return cluster.getSize() > 2;
    }
}

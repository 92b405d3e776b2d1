/*
 * On a cluster click, schedules a zoom-in of the map 300 ms later through ZoomInTask, and returns
 * false so the click is left unconsumed and the map's default marker handling still runs.
 */
package com.telvorix.imali.member.activity;

import android.os.Handler;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Listener that zooms the map shortly after a cluster is clicked
 */
class ClusterZoomListener implements ClusterManager.OnClusterClickListener {
    final MapActivity activity;

    ClusterZoomListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        new Handler().postDelayed(new ZoomInTask(this), 300);
        return false;
    }
}

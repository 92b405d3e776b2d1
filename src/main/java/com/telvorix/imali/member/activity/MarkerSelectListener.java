/*
 * Keeps one selected marker in MapActivity.selectedMarker and decides, click by click, whether the
 * cluster manager's default marker handling should run.
 */
package com.telvorix.imali.member.activity;

import com.telvorix.imali.member.map.MarkerItem;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Default listener for marker click - toggles marker selection
 */
class MarkerSelectListener implements ClusterManager.OnClusterItemClickListener {

    final MapActivity activity;

    MarkerSelectListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicking the marker that is already selected clears the selection and returns true, which
     * consumes the click. Any other marker becomes the selection and returns false, so default
     * handling goes ahead.
     */
    public boolean toggleSelection(MarkerItem marker) {

        if (activity.selectedMarker != null && activity.selectedMarker.equals(marker)) {
            if (activity.selectedMarker.equals(marker)) {
                activity.selectedMarker = null;
                return true;
            }
        } else
            activity.selectedMarker = marker;
        return false;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem marker) {
        return toggleSelection((MarkerItem) marker);
    }
}

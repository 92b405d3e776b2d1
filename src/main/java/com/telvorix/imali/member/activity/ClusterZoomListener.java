package com.telvorix.imali.member.activity;

import android.os.Handler;

import com.google.maps.android.a.a_2;
import com.google.maps.android.a.f;

/**
 * Listener that zooms the map shortly after a cluster is clicked
 */
class ClusterZoomListener implements f {
    final MapActivity activity;

    ClusterZoomListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(a_2 cluster) {
        // The zoom runs 300 ms after the click, on the thread that got it.
        new Handler().postDelayed(new ZoomInTask(this), 300);
        return false;
    }
}

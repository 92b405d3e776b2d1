package com.telvorix.imali.member.activity;

/**
 * Posted by ClusterZoomListener. The activity's map must be set by the time this runs.
 */
class ZoomInTask implements Runnable {

    final ClusterZoomListener listener;

    ZoomInTask(ClusterZoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // apply a zoom camera update to the map
        listener.activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomBy(2.0F));
    }
}

/*
 * Opens a marker's URL in WebViewActivity when its info window is clicked, but only when AppUtils
 * reports a connection. The url and a fixed point title are passed as extras.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.map.MarkerItem;
import com.telvorix.imali.member.support.AppUtils;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

class InfoWindowClickListener implements ClusterManager.OnClusterItemInfoWindowClickListener {

    final MapActivity activity;

    InfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    public void openWebView(MarkerItem item) {
        // Without a connection, no activity is started here.
        if (AppUtils.checkInternet(activity.context)) {
            String url = item.getUrl();
            Intent intent = new Intent(activity.context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", activity.getString(R.string.title_activity_point_show));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem marker) {
        // The cast assumes the cluster manager holds only MarkerItem objects; any other
        // ClusterItem raises ClassCastException.
        openWebView((MarkerItem) marker);
    }
}

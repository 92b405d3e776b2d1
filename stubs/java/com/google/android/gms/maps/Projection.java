// Stand-in for Google Maps' Projection: the visible region worked out from the camera and the map view's size
// on a Web Mercator world 256 dp wide at zoom 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion visibleRegion;

    /**
     * This stub ignores tilt, bearing and map padding, which the real projection takes into
     * account.
     */
    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        double worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);

        // Centre of the view in world pixels.
        double centerX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        double sinLat = Math.sin(Math.toRadians(camera.target.latitude));
        double centerY = (0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI)) * worldSize;

        double north = toLatitude(centerY - heightPx / 2.0, worldSize);
        double south = toLatitude(centerY + heightPx / 2.0, worldSize);
        double west;
        double east;
        if (widthPx >= worldSize) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = (centerX - widthPx / 2.0) / worldSize * 360.0 - 180.0;
            east = (centerX + widthPx / 2.0) / worldSize * 360.0 - 180.0;
        }
        visibleRegion = new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private static double toLatitude(double y, double worldSize) {
        double clamped = Math.max(0.0, Math.min(worldSize, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * clamped / worldSize))));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}

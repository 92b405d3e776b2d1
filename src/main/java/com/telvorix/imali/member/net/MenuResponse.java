/*
 * Collects map points into one static list that every MenuResponse shares. Constructing an
 * instance empties it by swapping in a new list, and addMenu appends a MapPoint built from the
 * given strings. getMenus hands back that same list object, so a caller holding it sees later
 * additions until the next construction.
 */
package com.telvorix.imali.member.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class to hold the map's point list
 */

class MenuResponse extends BaseResponse {
    /**
     * The list is static: each new instance replaces it, so only the latest parse is visible.
     */
    private static List menus = null;

    public MenuResponse() { menus = new ArrayList(); }

    /**
     * The point's id, name and position come first; its cashback, info, cashback description and
     * page go where MapActivity.renderMarkers reads them.
     */
    public static void addMenu(String id, String title, String position, String iconUrl, String iconSize,
            String iconAnchor, String address, String info, String cashback, String cashbackDescription,
            String url) {
        // A MenuResponse must have been constructed before the first call, because the list starts
        // as null.
        menus.add(new MapPoint(id, title, position, null, null, null, cashback, iconUrl, info,
                cashbackDescription, url));
    }

    public static List getMenus() {
        return menus;
    }
}

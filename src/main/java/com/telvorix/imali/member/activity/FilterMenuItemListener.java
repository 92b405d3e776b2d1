/*
 * Toggles a clicked filter item, then reloads the activity's map markers for the IDs of every item
 * left checked in the menu.
 */
package com.telvorix.imali.member.activity;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;

class FilterMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final MapActivity activity;
    final Menu menu;

    FilterMenuItemListener(MapActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.setChecked(!item.isChecked());
        // Scans the whole menu after the toggle and joins the IDs of checked items in menu order
        // with commas; for example, items 3 and 7 checked give "3,7", and none checked gives an
        // empty string.
        String categories = "";
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isChecked()) {
                if (categories.length() > 0)
                    categories += ",";
                categories += menuItem.getItemId();
            }
        }
        activity.loadMarkers(categories);
        return true;
    }
}

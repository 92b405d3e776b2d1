/*
 * Loads the sector id-to-name map for MapActivity. A 200 stores it and invalidates the options
 * menu so the sectors action appears, while errors leave sectors null and the menu unchanged.
 */
package com.telvorix.imali.member.activity;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.RequestCallback;

class SectorsCallback implements RequestCallback {
    final MapActivity activity;

    SectorsCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, String response) {
        MemberApi.getInstance(activity.context).parseIdNameMap(response);
        if (statusCode == 200) {
            activity.sectors = MemberApi.getInstance(activity.context).getIdNameMap();
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onError() {
    }

}

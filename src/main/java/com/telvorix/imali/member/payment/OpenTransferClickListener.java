/*
 * Home-screen tile handler that opens a new TransferFragment through MainActivity.replaceFragment,
 * guarded by AppUtils.checkInternet on the home fragment's context. When offline,
 * HomeSettingsHistoryTest expects the home screen to stay and the functions no-internet message to
 * show.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.support.AppUtils;

class OpenTransferClickListener implements View.OnClickListener {
    final HomeFragment host;

    OpenTransferClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Navigates only when checkInternet returns true; otherwise the current screen stays.
        if (AppUtils.checkInternet(host.context)) {
            ((MainActivity) host.getActivity()).replaceFragment(TransferFragment.newInstance(), true, true);
        }
    }
}

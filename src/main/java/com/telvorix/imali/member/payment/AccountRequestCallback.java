/*
 * Handles the reply to a HomeFragment account request. A 200 status makes the host load the
 * balance, and any other status shows the parsed profile message in an error dialog. Every path,
 * network errors included, stops the host's refresh indicator.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class AccountRequestCallback implements RequestCallback {
    final HomeFragment host;

    AccountRequestCallback(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(host.context);
        host.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResult(int statusCode, String response) {
        // The reply is parsed before the status check because the error branch reads
        // getProfileMessage afterwards.
        MemberApi.getInstance(host.getActivity()).parseProfile(response);

        if (statusCode == 200) {
            host.loadBalance();
        } else {
            AppUtils.showErrorDialog(host.context, MemberApi.getInstance(host.context).getProfileMessage());
        }

        host.refreshLayout.setRefreshing(false);
    }
}

/*
 * Reply handler for the payment sent by PasswordConfirmListener. A 401 reopens the host's password
 * dialog with the parsed notify message, any other status goes to showPaymentResult, and a network
 * error shows the no-internet dialog.
 */
package com.telvorix.imali.member.payment;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PasswordRequestCallback implements RequestCallback {
    final PasswordConfirmListener parent;

    PasswordRequestCallback(PasswordConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(parent.host.context);
    }

    @Override
    public void onResult(int statusCode, String response) {
        if (statusCode == 401) {    // 401 Unauthorized: ask for the password again
            MemberApi.getInstance(parent.host.context).parseNotify(response);
            parent.host.showConfirmDialog(true, false);
        } else {
            // Every status other than 401 lands here; showPaymentResult decides success from the
            // parsed body, not from the status code.
            parent.host.showPaymentResult(response);
        }
    }
}

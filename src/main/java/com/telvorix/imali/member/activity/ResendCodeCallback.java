/*
 * Handles the result of resending the activation code for RegisterActivateActivity. On a response
 * it hides the progress indicator and parses the body with parseLogout. Code 400 shows
 * getLogoutMessage as an error, and every other code shows nothing. A failed request shows the
 * no-internet dialog.
 */
package com.telvorix.imali.member.activity;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class ResendCodeCallback implements RequestCallback {
    final RegisterActivateActivity activity;

    ResendCodeCallback(RegisterActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(activity.context);
    }

    @Override
    public void onResult(int code, String body) {
        AppUtils.showProgress(activity.context, false);
        // Parsing happens before the code check, so getLogoutMessage below reads what this body
        // set.
        MemberApi.getInstance(activity.context).parseLogout(body);
        switch (code) {
            case 200:
                break;
            case 400:
                AppUtils.showErrorDialog(activity.context,MemberApi.getInstance(activity.context).getLogoutMessage());
                break;
        }
    }
}

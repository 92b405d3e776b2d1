/*
 * Loads the terms link used later in the registration flow. MemberApi parses and keeps it, and
 * linksLoaded becomes true on success and failure alike, so the flag means the request has
 * finished, not that it succeeded.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class LoginTermsCallback implements RequestCallback {
    final LoginActivity activity;

    LoginTermsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        Log.d(BaseActivity.tag,"onRequestError isPaused: " + activity.isPaused);
        if (!activity.isPaused) {
            AppUtils.showNoInternetDialog(activity.context);
        }
        activity.linksLoaded = true;
    }

    @Override
    public void onResult(int code, String body) {
        // The status code is not checked, so any response body, 200 or not, goes to parseTerms.
        MemberApi.getInstance(activity.context).parseTerms(body);
        Log.d(BaseActivity.tag,"getLinks terms:" + MemberApi.getInstance(activity.context).getTerms());
        activity.linksLoaded = true;
    }
}

/*
 * Handles the language list request for LoginActivity in the same way as the currency request. The
 * body is parsed into the MemberApi instance, and languagesLoaded is set true whether the request
 * succeeded or failed.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class LoginLanguagesCallback implements RequestCallback {
    final LoginActivity activity;

    LoginLanguagesCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        Log.d(BaseActivity.tag,"onRequestError isPaused: " + activity.isPaused);
        // No dialog is shown while the activity is paused, but the flag is still set.
        if (!activity.isPaused) {
            AppUtils.showNoInternetDialog(activity.context);
        }
        activity.languagesLoaded = true;
    }

    @Override
    public void onResult(int code, String body) {
        MemberApi.getInstance(activity.context).parseLanguages(body);
        activity.languagesLoaded = true;
    }
}

/*
 * Handles the login response in three ways. A 200 stores the auth token and chains into loading
 * the profile. A 401 saves the phone and opens the account activation screen. Any other code shows
 * the server's auth message.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class LoginRequestCallback implements RequestCallback {
    final LoginActivity activity;
    final String phone;

    LoginRequestCallback(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onError() {
        if (!activity.isPaused) {
            AppUtils.showNoInternetDialog(activity.context);
        }
        // isLoggingIn is cleared on both the error and the result path, so it never stays set
        // after the request ends.
        activity.isLoggingIn = false;
    }

    @Override
    public void onResult(int code, String body) {
        activity.isLoggingIn = false;
        MemberApi.getInstance(activity.context).parseLogin(body);
        if (code == 200) {
            String token = MemberApi.getInstance(activity.context).getAuthToken();
            activity.preferences.edit().putString("preference_auth_token",token).apply();
            // The token is stored before loadProfile runs, so the profile request follows a saved
            // token.
            activity.loadProfile();
        } else if (code == 401) {
            // Same key that RegisterRequestCallback writes before opening the activation screen,
            // so that screen finds the phone entered here.
            activity.preferences.edit().putString("preference_register_phone",phone).apply();
            final Intent intent = new Intent(activity.context, RegisterActivateActivity.class);
            activity.startActivity(intent);
        } else {
            AppUtils.showErrorDialog(activity.context,
                    MemberApi.getInstance(activity.context).getAuthMessage());
        }
    }
}

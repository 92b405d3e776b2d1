/*
 * Handles the profile request that follows a successful login. The body is parsed into MemberApi
 * first. On 200, the member phone and active flag read back from it are stored in preferences, and
 * the main screen is started with that flag. Any other code shows the server's profile message.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class LoginMeCallback implements RequestCallback {
    final LoginActivity activity;

    LoginMeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // The no-connection dialog is skipped while isPaused is set, for example after the exit
        // dialog has closed the screen.
        if (!activity.isPaused) {
            AppUtils.showNoInternetDialog(activity.context);
        }
        // isLoadingProfile is reset in both onError and onResult, so the flag never stays set once
        // a reply or error has arrived.
        activity.isLoadingProfile = false;
    }

    @Override
    public void onResult(int code, String body) {
        Log.d(BaseActivity.tag,"getMe: " + code);
        activity.isLoadingProfile = false;
        MemberApi.getInstance(activity.context).parseProfile(body);
        if (code == 200) {
            String phone = MemberApi.getInstance(activity.context).getProfilePhone();
            // Each value is written with its own apply(). Both are queued before the main screen
            // is started.
            activity.preferences.edit().putString("preference_member_id",phone).apply();
            boolean active = MemberApi.getInstance(activity.context).isProfileActive();
            activity.preferences.edit().putBoolean("preference_member_active",active).apply();
            activity.startMainActivity(MemberApi.getInstance(activity.context).isProfileActive());
        } else {
            AppUtils.showErrorDialog(activity.context,
                    MemberApi.getInstance(activity.context).getProfileMessage());
        }
    }
}

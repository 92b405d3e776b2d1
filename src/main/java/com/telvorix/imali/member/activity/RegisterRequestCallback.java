/*
 * Handles the registration response. On 200 it stores the phone as the last login phone, saves the
 * pending registration phone and password, opens the activation screen and closes the registration
 * screen. Other codes show the server's register message, and transport errors show the
 * no-connection dialog.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class RegisterRequestCallback implements RequestCallback {
    final RegisterActivity activity;
    final String phone;
    final String password;

    RegisterRequestCallback(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(activity.context);
    }

    @Override
    public void onResult(int code, String body) {
        MemberApi.getInstance(activity.context).parseRegister(body);
        if (code == 200) {
            // All three keys go through one editor and one apply(), so they are written together.
            activity.preferences.edit().putString("last_login_phone",phone)
                    .putString("preference_register_phone",phone)
                    .putString("preference_register_password",password)
                    .apply();
            final Intent intent = new Intent(activity.context, RegisterActivateActivity.class);
            activity.startActivity(intent);
            // Finishing after starting the activation screen means back does not return to the
            // filled-in form.
            activity.finish();
        } else  {
            AppUtils.showErrorDialog(activity.context,
                    MemberApi.getInstance(activity.context).getRegisterMessage());
        }
    }
}

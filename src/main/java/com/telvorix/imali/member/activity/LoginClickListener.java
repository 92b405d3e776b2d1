/*
 * Handles the login button. It hides the keyboard, reads the phone and password exactly as typed,
 * with no trimming or checks, and passes them to the activity's performLogin.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

import com.telvorix.imali.member.support.AppUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.context,view);
        String phone = activity.phoneInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        activity.performLogin(phone,password);
    }
}

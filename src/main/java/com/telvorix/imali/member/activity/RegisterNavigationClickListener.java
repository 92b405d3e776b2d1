/*
 * Opens the registration screen from the login screen. The login activity is not finished, so back
 * returns to it.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class RegisterNavigationClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterNavigationClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d(BaseActivity.tag, "startRegisterActivity");
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}

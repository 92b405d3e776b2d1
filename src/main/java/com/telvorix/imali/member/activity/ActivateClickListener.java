/*
 * Submit handler for the activation screen: it hides the keyboard, then passes the stored
 * registration phone number and the typed code to RegisterActivateActivity.activate.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;
import android.view.View;

import com.telvorix.imali.member.support.AppUtils;

class ActivateClickListener implements View.OnClickListener {
    final RegisterActivateActivity activity;

    ActivateClickListener(RegisterActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                Log.d(BaseActivity.tag, "btnRegisterActivate click");
                AppUtils.hideKeyboard(activity.context, v);
                // Yields null when no phone number was saved under this key, and the value is
                // passed on unchecked.
                String msisdn = activity.preferences
                        .getString("preference_register_phone", null);
                String authCode = activity.codeEditText.getText().toString();
                activity.activate(msisdn, authCode);
            }

}

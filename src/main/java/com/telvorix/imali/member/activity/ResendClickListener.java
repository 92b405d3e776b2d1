/*
 * Resend handler for the activation screen: it hides the keyboard and asks for a new code for the
 * phone number stored under preference_register_phone, which is null when none was saved.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

import com.telvorix.imali.member.support.AppUtils;

class ResendClickListener implements View.OnClickListener {
    final RegisterActivateActivity activity;

    ResendClickListener(RegisterActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                AppUtils.hideKeyboard(activity.context, v);
                String msisdn = activity.preferences
                        .getString("preference_register_phone", null);
                activity.resendCode(msisdn);
            }

}

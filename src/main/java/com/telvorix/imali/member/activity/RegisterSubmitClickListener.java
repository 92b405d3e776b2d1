/*
 * Handles the registration submit button. It hides the keyboard and reads the three fields. If the
 * two password entries match, it asks the user to accept the terms before registering; otherwise
 * it shows a repeat-password error.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity.context,view);
        final String phone = activity.phoneEditText.getText().toString();
        final String password = activity.passwordEditText.getText().toString();
        final String passwordRepeat = activity.passwordRepeatEditText.getText().toString();
        // Only equality is checked here, so an empty phone or two empty matching passwords still
        // reach the dialog.
        if (password.equals(passwordRepeat)) {
            // Accept leads to RegisterConfirmDialogListener, which calls register. The second
            // button opens the terms link through TermsLinkDialogListener and does not register.
            AppUtils.showDialog(activity.context,
                    activity.getString(R.string.dialog_title_register),
                    activity.getString(R.string.dialog_msg_register),
                    activity.getString(R.string.btn_accept),
                    new RegisterConfirmDialogListener(this, phone, password),
                    activity.getString(R.string.btn_see_regulations),
                    new TermsLinkDialogListener(this));
        } else {
            AppUtils.showErrorDialog(activity.context,
                    activity.getString(R.string.error_repeat_password));
        }
    }
}

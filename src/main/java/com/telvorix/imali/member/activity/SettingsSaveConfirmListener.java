/*
 * Confirm button of the first-time personal data dialog. It holds the values already validated and
 * normalised by SettingsSaveClickListener, including the prefixed bank account, and passes them to
 * saveSettings as they are. The form is not read again after the dialog.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class SettingsSaveConfirmListener implements DialogInterface.OnClickListener {
    final SettingsSaveClickListener listener;
    final String currentPassword;
    final String bankAccount;
    final String newPassword;
    final String firstName;
    final String lastName;

    SettingsSaveConfirmListener(SettingsSaveClickListener listener, String currentPassword,
                                String bankAccount, String newPassword, String firstName,
                                String lastName) {
        this.listener = listener;
        this.currentPassword = currentPassword;
        this.bankAccount = bankAccount;
        this.newPassword = newPassword;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The argument order follows saveSettings: current password, bank account, new password,
        // first name, last name.
        listener.activity.saveSettings(currentPassword,bankAccount,newPassword,firstName,lastName);
    }
}

package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class SettingsSaveConfirmListener implements DialogInterface.OnClickListener {
    final SettingsSaveClickListener listener;
    final String phone;
    final String countryCode;
    final String newPassword;
    final String firstName;
    final String lastName;

    SettingsSaveConfirmListener(SettingsSaveClickListener listener, String phone,
                                String countryCode, String newPassword, String firstName,
                                String lastName) {
        this.listener = listener;
        this.phone = phone;
        this.countryCode = countryCode;
        this.newPassword = newPassword;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.saveSettings(phone,countryCode,newPassword,firstName,lastName);
    }
}

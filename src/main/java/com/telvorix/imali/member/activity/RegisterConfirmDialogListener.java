/*
 * Accept button of the registration terms dialog. It holds the phone and password captured when
 * submit was pressed and calls the activity's register only now, so nothing is sent before the
 * user accepts.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;

class RegisterConfirmDialogListener implements DialogInterface.OnClickListener {
    final RegisterSubmitClickListener submitListener;
    final String phone;
    final String password;

    RegisterConfirmDialogListener(RegisterSubmitClickListener submitListener, String phone, String password) {
        this.submitListener = submitListener;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitListener.activity.register(phone,password);
    }
}

/*
 * Dialog button listener that opens SettingsActivity. It reaches the HomeFragment through the
 * ValidateAccountClickListener that built it, and it ignores which button was pressed.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.telvorix.imali.member.activity.SettingsActivity;

class NoAccountNameSettingsListener implements DialogInterface.OnClickListener {
    final ValidateAccountClickListener validator;

    NoAccountNameSettingsListener(ValidateAccountClickListener validator) {
        this.validator = validator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is built from the host's context, so the validator's host must still hold a
        // live fragment.
        Intent startSettingsActivity = new Intent(validator.host.context, SettingsActivity.class);
        validator.host.startActivity(startSettingsActivity);
    }
}

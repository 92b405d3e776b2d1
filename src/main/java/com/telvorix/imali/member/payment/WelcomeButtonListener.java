/*
 * Cancels the welcome dialog built in HomeFragment.onResume when its button is pressed. That
 * dialog ignores back and outside touches, so this button is how it closes.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.view.View;

class WelcomeButtonListener implements View.OnClickListener {
    final HomeFragment home;
    final AlertDialog dialog;

    WelcomeButtonListener(HomeFragment home, AlertDialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

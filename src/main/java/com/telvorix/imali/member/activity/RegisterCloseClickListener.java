/*
 * Close control of the registration screen. It only finishes the activity, returning to the
 * previous screen.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

class RegisterCloseClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCloseClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

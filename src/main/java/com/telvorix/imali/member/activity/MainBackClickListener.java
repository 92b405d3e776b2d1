/*
 * Routes a click on the main screen's back control through onBackPressed, matching the system back
 * action.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

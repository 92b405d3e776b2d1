/*
 * Routes a click on the history screen's back control through onBackPressed, so it behaves like
 * the system back action.
 */
package com.telvorix.imali.member.activity;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryBackClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

/*
 * Delayed step of the Done button. setResult comes before finish(), since a result set after
 * finishing would not reach the caller.
 */
package com.telvorix.imali.member.activity;

import android.app.Activity;

class SettingsDoneDelayRunnable implements Runnable {
    final SettingsDoneClickListener listener;

    SettingsDoneDelayRunnable(SettingsDoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }
}

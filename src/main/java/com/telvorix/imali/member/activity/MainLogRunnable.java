/*
 * When run, logs how many entries the main screen's fragment back stack holds, for example after a
 * fragment change has been committed.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;

class MainLogRunnable implements Runnable {
    final MainActivity activity;

    MainLogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d(BaseActivity.tag,"changeFragment after getBackStackEntryCount: " + activity.fragmentManager.getBackStackEntryCount());
    }
}

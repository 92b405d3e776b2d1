/*
 * Runnable posted by FinishDelayClickListener that sets RESULT_OK on the listener's map activity
 * and then finishes it, so the caller receives an OK result.
 */
package com.telvorix.imali.member.activity;

import android.app.Activity;

/**
 * Task for closing activity
 */
class FinishActivityTask implements Runnable {

    final FinishDelayClickListener listener;

    FinishActivityTask(FinishDelayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }
}

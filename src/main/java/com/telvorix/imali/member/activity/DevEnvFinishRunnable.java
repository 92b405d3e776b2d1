/*
 * Delayed step posted by DevEnvCheckedListener that closes the settings activity after the
 * developer block has faded.
 */
package com.telvorix.imali.member.activity;

class DevEnvFinishRunnable implements Runnable {
    final DevEnvCheckedListener listener;

    DevEnvFinishRunnable(DevEnvCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}

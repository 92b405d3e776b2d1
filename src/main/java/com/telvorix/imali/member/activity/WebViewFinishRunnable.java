/*
 * Delayed step of the web view close button. It hands off to the activity's navigateBack instead
 * of calling finish directly.
 */
package com.telvorix.imali.member.activity;

class WebViewFinishRunnable implements Runnable {
    final WebViewCloseClickListener listener;

    WebViewFinishRunnable(WebViewCloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.navigateBack();
    }
}

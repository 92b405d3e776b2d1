/*
 * Close control of the web view screen. It calls navigateBack after a 300 ms delay through
 * WebViewFinishRunnable rather than at once.
 */
package com.telvorix.imali.member.activity;

import android.os.Handler;
import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Handler().postDelayed(new WebViewFinishRunnable(this),300);
    }
}

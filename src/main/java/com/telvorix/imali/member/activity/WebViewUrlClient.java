/*
 * Keeps every link inside this web view: the view loads each navigation itself, and returning true
 * stops the system from handling it. While the developer API preference is on, each load also
 * sends the auth headers.
 */
package com.telvorix.imali.member.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvorix.imali.member.support.AppUtils;

class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (activity.preferences.getBoolean("preference_dev_api",false)) {
            view.loadUrl(url, AppUtils.getAuthHeaders());
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}

/*
 * Shows the page whose url and title come in the intent extras. setupViews reads both extras and
 * builds the WebView once. Because BaseActivity sets up the toolbar after setupViews,
 * getToolbarTitle can already return the title from the intent. The back key walks the page
 * history and closes the screen only when there is nothing to go back to.
 */
package com.telvorix.imali.member.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;

/**
 * Displays the web page passed in the intent
 */
public class WebViewActivity
        extends BaseActivity {

    WebView webView = null;
    String title = null;

    private void setupWebView(String url) {
        // The guard builds and loads the view only once per instance.
        if (this.webView == null) {
            this.webView = (WebView) findViewById(R.id.webview);
            this.webView.setWebViewClient(new WebViewUrlClient(this));
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setAppCacheEnabled(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.setScrollbarFadingEnabled(true);
            this.webView.setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }

            // With no url in the extras, the view stays empty.
            if (url != null) {
                Log.d(tag, "WebView url: " + url);
                // With the dev API preference on, the page is loaded with AppUtils.getAuthHeaders
                // as extra request headers; otherwise it is loaded without them.
                if (this.preferences.getBoolean("preference_dev_api", false)) {
                    this.webView.loadUrl(url, AppUtils.getAuthHeaders());
                } else {
                    this.webView.loadUrl(url);
                }
            }
        }
    }

    final void navigateBack() {
        // Does nothing before the WebView exists.
        if (this.webView != null) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.finish();
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        Log.d(tag, "mWebView setupView");
        String url = null;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            this.title = extras.getString("title");
        }
        setupWebView(url);
    }

    @Override
    protected void setupListeners() {
        if (this.getToolbar() != null) {
            this.getToolbar().setNavigationOnClickListener(new WebViewCloseClickListener(this));
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here, so the superclass never sees it; other keys go
            // to super.
            handled = true;
            navigateBack();
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected String getToolbarTitle() {
        Log.d(tag, "mWebView setupToolbarTitle");
        // Falls back to the BaseActivity title when the intent had none.
        if (this.title != null) {
            Log.d(tag, "mTitle: " + this.title);
            return this.title;
        }
        return super.getToolbarTitle();
    }
}

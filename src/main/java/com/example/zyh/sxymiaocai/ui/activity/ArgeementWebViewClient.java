package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the agreement page in its WebView and shows the hint text when the page fails to
 * load.
 */
class ArgeementWebViewClient extends WebViewClient {
    final ArgeementActivity activity;

    ArgeementWebViewClient(ArgeementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading keeps every link inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The WebView is hidden so the hint text shows in its place.
        activity.webView.setVisibility(View.GONE);
        activity.detailText.setText("您的网络开小差了，请检查网络");
        activity.detailText.setVisibility(View.VISIBLE);
    }
}

package com.example.zyh.sxymiaocai.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of a banner page in its WebView; the followed page becomes the link that is shared.
 */
class BannerWebViewClient extends WebViewClient {
    final BannerDetailActivity activity;

    BannerWebViewClient(BannerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The link is updated before loading, so sharing uses the newest followed page.
        activity.link = url;
        view.loadUrl(url);
        return true;
    }
}

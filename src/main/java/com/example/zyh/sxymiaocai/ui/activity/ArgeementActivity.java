/*
 * Shows the user service agreement as a web page. initViews sets the title and wires the back
 * button to BackClickListener. initDatas hides the WebView scrollbars, removes the "accessibility"
 * and "accessibilityTraversal" JavaScript interfaces, enlarges the text and loads a fixed
 * agreement page.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;

public class ArgeementActivity extends BaseActivity {

    private TextView titleText;
    TextView detailText;
    WebView webView;
    private ImageView backImage;
    @Override
    public int setRootView() {
        return R.layout.activity_argeement;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        webView = (WebView) findViewById(R.id.webview_argeement);
        detailText = (TextView) findViewById(R.id.tv_wuggdetail_acti);
        titleText.setText("用户服务协议");
        backImage.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initDatas() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Text zoom is a percentage, so 250 draws the page text at two and a half times its normal
        // size.
        webView.getSettings().setTextZoom(250);
        webView.loadUrl("http://static.courses.example/upload/precourse/20170808/xieyi.html");
        // Navigation inside the page is handled by ArgeementWebViewClient, which is given this
        // activity.
        webView.setWebViewClient(new ArgeementWebViewClient(this));
    }
}

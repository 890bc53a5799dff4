/*
 * Loads one notice by the id passed in the activity data under "gg", then shows its update time,
 * its title and its HTML body. initDatas sends the request. DetailCallback reads the first element
 * of the returned page list and fills the views. If that lookup throws, the result is not "true",
 * or the network call fails, it shows a message in emptyText instead.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.GonggaoListEntity;

public class GongaoDetailActivity extends BaseActivity {


    //渲染内容的WEBVIEW
    private WebView webView;

    //标题文字 文案固定，公告详情
    private TextView titleText;
    //返回按钮
    private ImageView backButton;

    private HttpRequest request;
    private TextView emptyText;

    private TextView articleTitle;
    private TextView articleTime;

    @Override
    public int setRootView() {
        return R.layout.activity_gonggao_detail;
    }

    @Override
    public void initViews() {
        webView= (WebView) findViewById(R.id.webview_gonggao);
        backButton= (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText= (TextView) findViewById(R.id.tv_name_title_layout);
        articleTitle= (TextView) findViewById(R.id.tv_title_gongao_detail_acti);
        articleTime=(TextView) findViewById(R.id.tv_time_gonggao_detail_acti);
        emptyText= (TextView) findViewById(R.id.tv_wuggdetail_acti);
        titleText.setText("公告详情");
        backButton.setOnClickListener(new GongaoDetailBackClickListener(this));
    }

    @Override
    public void initDatas() {
        // The id must be supplied by the caller under the key "gg"; it is sent as the "id"
        // parameter.
        int gonggaoID=getData().getInt("gg");
        RequestParams params = new RequestParams();
        params.addParam("id",gonggaoID);
        // The detail response is parsed into the same entity type as the notice list, and the
        // notice is read as the first element of its page list.
        request = new HttpRequest<GonggaoListEntity>(true, "https://app.service.example/api/getArticleDetail", params, new DetailCallback());
        request.doNet();
    }

    class DetailCallback extends JsonCallback<GonggaoListEntity> {
        @Override
        public void onSuccess(GonggaoListEntity notices) {
            if ("true".equals(notices.getResult())) {
                emptyText.setVisibility(View.GONE);
                String updateTime;
                // The try covers only the read of the first element's update time. Any exception
                // there, such as an empty page list, shows the deleted-notice message and returns
                // before the other views are touched.
                try {
                    updateTime = notices.getData().getPage().get(0).getUpdateTime();
                }catch (Exception e){
                    emptyText.setText("亲，当前公告出问题或被删除了哦，请查看其它公告");
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the first 16 characters of the update time are shown.
                articleTime.setText(updateTime.substring(0, 16));

                //标题
                String title = notices.getData().getPage().get(0).getTitle().trim();
                articleTitle.setText(title);
                // The content field holds HTML, which is rendered by the WebView below rather than
                // by a TextView.
                String html = notices.getData().getPage().get(0).getContent();
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                // The two JavaScript interfaces with these names are removed from the WebView
                // before any content is loaded.
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                // With a null base URL, the HTML string is loaded directly as UTF-8 text/html, and
                // no history URL is set.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else {
                // On a non-"true" result, the server's own message, trimmed, is shown instead of
                // the article.
                emptyText.setText(notices.getMessage().trim());
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError() {
                emptyText.setText("您的网络开小差了，请检查网络");
                emptyText.setVisibility(View.VISIBLE);
        }
        /**
         * Left empty because this screen has no swipe layout or progress indicator to reset.
         */
        @Override
        public void onFinish() {
        }
    }
}

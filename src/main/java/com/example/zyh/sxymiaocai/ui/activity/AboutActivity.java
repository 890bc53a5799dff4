/*
 * Shows the app's "about us" screen. initViews sets the title, wires the back button and shows the
 * app version prefixed with "V". initDatas then sends a request whose callback fills the content
 * text. That callback writes into contentText, so initViews must have assigned the views before a
 * response can be shown.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.AboutResponse;
import com.example.zyh.sxymiaocai.util.DeviceInfo;

public class AboutActivity extends BaseActivity {

    private TextView titleText;
    private TextView contentText,versionText;
    private ImageView backImage;
    private HttpRequest aboutRequest;

    @Override
    public int setRootView() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        contentText = (TextView) findViewById(R.id.tv_content_about_acti);
        versionText = (TextView) findViewById(R.id.tv_banbenhao_about_acti);
        titleText.setText("关于我们");
        backImage.setOnClickListener(new AboutBackListener(this));
        // If the version lookup throws, only the stack trace is printed and the version view keeps
        // its layout text.
        try {
            versionText.setText("V" + DeviceInfo.getVersion());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initDatas() {
        aboutRequest=new HttpRequest(true, "https://app.courses.example/Api/getAppAboutUsDetail",new AboutResultCallback());
        aboutRequest.doNet();
    }

    class AboutResultCallback extends JsonCallback<AboutResponse> {
        @Override
        public void onSuccess(AboutResponse response) {
            // Content is shown only when the result string equals "true". Only the first page item
            // is used, and an empty page list would throw at get(0).
            if ("true".equals(response.getResult())) {
                AboutResponse.PageResult.ContentItem contentItem = response.getData().getPage().get(0);
                String content = contentItem.getContent();
                // Paragraphs are separated by "&&@". Each piece is trimmed, indented with eight
                // spaces and ended with CRLF, so "A &&@ B" becomes "        A\r\n        B\r\n".
                String[] split = content.split("&&@");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    sb.append("        " + split[i].trim() + "\r\n");
                }
                contentText.setText(sb.toString());
            }
        }

        /**
         * Errors and completion are ignored, so on failure the content view keeps its layout text.
         */
        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

}

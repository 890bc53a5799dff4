/*
 * Collects a text comment and a star rating for one course and posts them to the insertAssessList
 * endpoint. Rating changes go to GradeChangeListener and text changes to CommentTextWatcher, both
 * of which receive this activity. A successful publish posts EventMessage 18 or 19 on EventBus,
 * depending on the "live_pj" preference, then shows a toast and closes the screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 点播评论
 */
public class CommentDianboActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private, presumably so the listener classes that receive this activity can reach
     * these views.
     */
    TextView countText;
    EditText contentEdit;
    RatingBar ratingBar;
    TextView gradeText;
    private ImageView backButton;
    private TextView publishButton;
    private int courseId;

    private PreferenceHelper prefs;

    private HttpRequest netRequest;

    @Override
    public int setRootView() {
        return R.layout.activity_comment_dianbo;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_comment_acti);
        contentEdit = (EditText) findViewById(R.id.edt_comemt_acti);
        countText = (TextView) findViewById(R.id.tv_num_comment_acti);
        publishButton = (TextView) findViewById(R.id.tv_fabiao_comment_acti);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_dengji_dianbo_acti);
        gradeText = (TextView) findViewById(R.id.tv_dengji_dianbo_acti);
        prefs = new PreferenceHelper(activity);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);

        ratingBar.setOnRatingBarChangeListener(new GradeChangeListener(this));

        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
    }

    @Override
    public void initDatas() {
        // Focus goes to the publish button, so the comment field does not start out focused.
        publishButton.setFocusable(true);
        publishButton.requestFocus();
        // Bundle.getInt returns 0 when "courseId" is missing, so a missing extra posts the comment
        // against course 0.
        courseId = getData().getInt("courseId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_comment_acti:
                killSelf();
                break;
            case R.id.tv_fabiao_comment_acti:
                // Sends the user id, the course id and the trimmed text, with no check for empty
                // text. The grade is the rating cast to int, so 3.5 stars is sent as 3.
                RequestParams params = new RequestParams();
                params.addParam("user_id", prefs.getData("uid"));
                params.addParam("course_id", courseId);
                params.addParam("content", contentEdit.getText().toString().trim());
                params.addParam("grade", (int) ratingBar.getRating());
                netRequest = new HttpRequest(true,
                        "https://api.service.example/app/insertAssessList", params,
                        new PublishCommentCallback());
                netRequest.doNet();
                break;
        }
    }

    /**
     * A token-expired message shows DialogUtil's dialog and clears all preferences. Only a "true"
     * result posts the event, shows the toast and closes the screen, and any other result is
     * ignored.
     */
    class PublishCommentCallback extends JsonCallback<SimpleResponse> {

        @Override
        public void onSuccess(SimpleResponse simpleResponse) {
            if ("token无效或已过期".equals(simpleResponse.getMessage())) {
                DialogUtil.popDialog(activity);
                prefs.clearData();
            } else {
                if ("true".equals(simpleResponse.getResult())) {
                    // Event 18 is posted when "live_pj" is "yes", and event 19 otherwise. Both
                    // carry the same text.
                    if ("yes".equals(prefs.getData("live_pj"))) {
                        EventBus.getDefault().post(new EventMessage(18, "fabiao success"));
                    } else {
                        EventBus.getDefault().post(new EventMessage(19, "fabiao success"));
                    }
                    Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
                    killSelf();
                }
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity, "发表评论数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }

}

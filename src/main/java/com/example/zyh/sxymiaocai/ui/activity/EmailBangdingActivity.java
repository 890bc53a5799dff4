/*
 * Lets the user bind an email address to the account. The bind button first requires a non-empty
 * box (shaking it otherwise) and an address that EmailChecker accepts, then sends the user id and
 * phone read from prefs, plus the trimmed address, to the update-email service. EmailBindCallback
 * keeps the address it was built with. On a true result it saves that address, broadcasts it on
 * EventBus and closes the screen; an expired-token message instead pops the dialog and clears
 * every stored preference.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.util.EmailChecker;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定邮箱Activity
 */
public class EmailBangdingActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backImage;//返回按钮
    private TextView titleText;//标题
    EditText emailEdit;//邮箱输入框
    Button bindButton;//绑定邮箱按钮
    /**
     * Replaced by a fresh request on each valid bind click, so only the latest one is held here.
     */
    private HttpRequest request;
    private PreferenceHelper prefs;

    @Override
    public int setRootView() {
        return R.layout.activity_emailbangding;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        emailEdit = (EditText) findViewById(R.id.edt_email_address_acti);
        bindButton = (Button) findViewById(R.id.bt_bangding_email_acti);

        //设置标题文字
        titleText.setText("绑定邮箱");

        //设置监听器
        backImage.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
    }

    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(this);
    }

    /**
     * Plays the shake animation on the given box to flag it without a toast; activity is the
     * context field inherited from BaseActivity.
     */
    private void shakeView(EditText v) {

        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }


    /**
     * Only emptiness is checked here, as decided by EditTextUtils.isNull, so format errors reach
     * the later EmailChecker test; on empty the box shakes and the click does nothing else.
     */
    private boolean isEmailFilled() {
        boolean filled = true;
        if (EditTextUtils.isNull(emailEdit)) {
            shakeView(emailEdit);
            filled = false;
        }
        return filled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
            case R.id.bt_bangding_email_acti:
                //邮箱绑定
                if (isEmailFilled()) {
                    if (!EmailChecker.checkEmail(emailEdit.getText().toString()
                            .trim())) {
                        Toast.makeText(activity, "请输入正确的邮箱地址", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String email = emailEdit.getText().toString().trim();
                        RequestParams requestParams = new RequestParams();
                        requestParams.addParam("user_id",
                                prefs.getData("uid"));
                        requestParams.addParam("email",
                                email);
                        requestParams.addParam("phone",
                                prefs.getData("phone"));
                        request = new HttpRequest(true,
                                "https://app.eduservice.example/Api/updateEmail", requestParams,
                                new EmailBindCallback(email));
                        request.doNet();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Carries the address that was submitted, so the value saved on success cannot drift if the
     * user edits the box while the request is in flight.
     */
    private class EmailBindCallback extends JsonCallback<SimpleResponse> {
        private final String email;

        EmailBindCallback(String email) {
            this.email = email;
        }

        @Override
        public void onSuccess(SimpleResponse response) {
            // The token message is checked before the result, so an expired session never saves
            // the email even if the result also reads "true"; any other failure result leaves the
            // screen open with no message.
            if ("token无效或已过期".equals(response.getMessage()) ) {
                DialogUtil.popDialog(activity);
                prefs.clearData();
            } else if ("true".equals(response.getResult())) {
                // The address sent is the one saved, whatever the box holds by now.
                prefs.saveData("email", email);
                // Event code 10 tells other screens that the bound email changed.
                EventBus.getDefault().post(new EventMessage(10, email));
                killSelf();
            }
        }

        @Override
        public void onError() {
            // Only a toast is shown and the screen stays open, so the user can press bind again to
            // retry.
            Toast.makeText(activity, "网络访问错误!", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onFinish() {

        }
    }
}

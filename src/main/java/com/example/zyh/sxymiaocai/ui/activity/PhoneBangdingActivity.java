/*
 * Collects a new phone number and sends it to the server to bind it to the current user. initViews
 * wires the back icon and bind button to onClick and attaches a PhoneTextWatcher to the input.
 * initDatas creates the preference store that onClick later reads the user identifiers from. On a
 * bind click the input must be non-empty and pass EmailChecker.isPhoneNum before an HttpRequest is
 * sent, and a LogoutCallback handles the reply.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.util.EmailChecker;

public class PhoneBangdingActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneInput;
    private ImageView backImage;
    private TextView titleText;

    Button bindButton;
    /**
     * Created in initDatas; onClick reads the stored user ids from it, so it must exist before the
     * first bind click.
     */
    PreferenceHelper userStore;

    @Override
    public int setRootView() {
        return R.layout.activity_phonebangding;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        phoneInput = (EditText) findViewById(R.id.edt_newphone_num_acti);
        bindButton = (Button) findViewById(R.id.bt_bangding_newphone_acti);

        titleText.setText("绑定手机号");

        backImage.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    @Override
    public void initDatas() {
        userStore = new PreferenceHelper(activity);
    }

    private void shakeView(EditText editText) {
        editText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    /**
     * Returns true when the field holds text. For an empty field it plays the shake animation as
     * the only feedback and returns false, so onClick sends nothing.
     */
    private boolean isPhoneEntered() {
        boolean canUpdate = false;
        if (EditTextUtils.isNull(phoneInput)) {
            shakeView(phoneInput);
        } else {
            canUpdate = true;
        }
        return canUpdate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bangding_newphone_acti:
                if (isPhoneEntered()) {
                    // Validation runs on the trimmed text, so surrounding spaces do not make a
                    // valid number fail, and the same trimmed value is what gets sent.
                    if (EmailChecker.isPhoneNum(phoneInput.getText().toString().trim())) {
                        String newPhone = phoneInput.getText().toString().trim();
                        RequestParams requestParams = new RequestParams();
                        // The stored "uid" value is sent as user_id and the stored "uuid" value as
                        // uid, so the keys are mapped across rather than copied by name.
                        requestParams.addParam("user_id", userStore.getData("uid"));
                        requestParams.addParam("uid", userStore.getData("uuid"));
                        requestParams.addParam("phone", newPhone);
                        HttpRequest request = new HttpRequest(true, "https://app.service.example/api/updateMobile", requestParams, new LogoutCallback(this));
                        request.doNet();
                    } else {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }
}

/*
 * Collects a phone number, SMS code and password, checks them on the device and sends them to a
 * registration endpoint. On success it opens the login screen with the entered credentials.
 * initViews binds the widgets and listeners. initDatas builds two reusable HttpRequest objects;
 * their per-call parameters are filled in just before each doNet call. The agreement checkbox and
 * four boolean flags decide the register button's background through changeColor, and a
 * CaptchaTimer counts down on the code button after each send until it is cancelled in onDestroy.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.util.Base64Util;
import com.example.zyh.sxymiaocai.util.CaptchaTimer;
import com.example.zyh.sxymiaocai.util.DesUtil;
import com.example.zyh.sxymiaocai.util.EmailChecker;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    /**
     * getCodeView is also the label that CaptchaTimer counts down on after a code request.
     */
    private TextView getCodeView,registerView,agreementView;
    private CheckBox agreeBox;
    private ImageView seePwdView;
    private ImageView backView;
    private TextView titleView;
    /**
     * The three inputs are read again both in the register click and later in RegisterCallback,
     * when the server replies.
     */
    EditText phoneEdit;
    EditText codeEdit;
    EditText pwdEdit;

    /**
     * Both requests are built once with a fixed flag parameter. Each click overwrites the per-call
     * values with replaceParam before doNet, so the same object serves every attempt.
     */
    private HttpRequest sendCodeTask,registerTask;
    /**
     * Reassigned on each code request, and cancelled in onDestroy so the countdown stops updating
     * getCodeView after the screen is gone.
     */
    private CaptchaTimer countDown;
    @Override
    public int setRootView() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);

        phoneEdit = (EditText) findViewById(R.id.edt_sjh_reg_acti);
        codeEdit = (EditText) findViewById(R.id.edt_yzm_reg_acti);
        getCodeView = (TextView) findViewById(R.id.huoqu_yzm_reg_acti);
        seePwdView = (ImageView) findViewById(R.id.see_pwd_reg_acti);
        pwdEdit = (EditText) findViewById(R.id.edt_pwd_reg_acti);
        registerView = (TextView) findViewById(R.id.tv_reg_acti);
        agreeBox = (CheckBox) findViewById(R.id.cb_isargee);
        agreementView = (TextView) findViewById(R.id.tv_argeement_detail);

        titleView.setText("注册");

        backView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        seePwdView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        agreeBox.setOnCheckedChangeListener(this);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
    }


    @Override
    public void initDatas() {
        RequestParams params = new RequestParams();
        // The flag value is set here and never replaced; phone is added per click.
        params.addParam("flag","fs");
        sendCodeTask = new HttpRequest(true,"https://app.training.example/api/getNotRegYZCode",params,new SendCodeCallback());

        RequestParams registerParams = new RequestParams();
        registerParams.addParam("flag","yz");
        registerTask = new HttpRequest(true,"https://app.training.example/api/Register",registerParams,new RegisterCallback());
    }

    /**
     * Plays the shake animation on the field that blocked submission.
     */
    private void shakeView(EditText editText){
        editText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    /**
     * Checks phone, code and password in that order and stops at the first field
     * EditTextUtils.isNull reports. Only that field shakes: with phone filled but code and
     * password empty, only codeEdit shakes and false is returned.
     */
    private boolean allFieldsFilled() {
        if (EditTextUtils.isNull(phoneEdit)) {
            shakeView(phoneEdit);
            return false;
        }
        if (EditTextUtils.isNull(codeEdit)) {
            shakeView(codeEdit);
            return false;
        }
        if (EditTextUtils.isNull(pwdEdit)) {
            shakeView(pwdEdit);
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.huoqu_yzm_reg_acti://获取验证码
                // A code is requested only when EmailChecker.isPhoneNum accepts the trimmed
                // number; otherwise only a toast appears and no timer starts.
                if (EmailChecker.isPhoneNum(phoneEdit.getText().toString().trim())){
                    sendCodeTask.replaceParam("phone",phoneEdit.getText().toString().trim());
                    sendCodeTask.doNet();
                    //计时器开始
                    countDown = CaptchaTimer.getInstance(60*1000, 1000, getCodeView);
                    countDown.start();
                }else {
                    Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.see_pwd_reg_acti:
                // The content description holds the visibility state. "不可见" means the password is
                // hidden now, so a tap reveals it; any other value takes the hide branch.
                if ("不可见".equals(seePwdView.getContentDescription())){
                    seePwdView.setImageResource(R.drawable.see);
                    seePwdView.setContentDescription("可见");
                    //显示密码
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    seePwdView.setImageResource(R.drawable.unsee);
                    seePwdView.setContentDescription("不可见");
                    //隐藏密码
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_reg_acti://注册
                // The checks are nested: filled, phone format, password length, agreement. The
                // first one that fails decides the message.
                if (allFieldsFilled()) {//所有项是否都已填写
                    if (EmailChecker.isPhoneNum(phoneEdit.getText().toString().trim())) {//判断手机号码格式
                        String pwd = pwdEdit.getText().toString().trim();
                        // Both bounds are inclusive on the trimmed text, so 6 and 16 characters
                        // pass while a 5-character "abc12" gets the format toast.
                        if (pwd.length() >= 6 &&pwd.length() <= 16) {//判断密码格式
                            // agreed starts true, so an untouched checkbox counts as agreement.
                            if (agreed) {//是否同意了用户协议
                                String code = codeEdit.getText().toString().trim();
                                // The trimmed password is converted to bytes with the default
                                // charset, encrypted by DesUtil and Base64-encoded; only that
                                // string goes into the request.
                                String pwdSet = Base64Util.encode(DesUtil.encrypt(pwdEdit.getText().toString().trim().getBytes()));

                                registerTask.replaceParam("phone", phoneEdit.getText().toString().trim());
                                registerTask.replaceParam("randnum", code);
                                registerTask.replaceParam("pwd", pwdSet.trim());
                                registerTask.replaceParam("isNotAgree",true);
                                registerTask.replaceParam("device","Android");
                                registerTask.doNet();
                            } else {
                                Toast.makeText(activity, "请勾选用户服务协议", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "密码格式错误，请输入6-16位密码", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_argeement_detail:
                //用户协议界面
                startActvity(ArgeementActivity.class,null);
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    /**
     * Every reply's message is shown. Only when result equals the string "true" does it open
     * LoginActivity with the raw, untrimmed field text under "username" and "password".
     */
    private class RegisterCallback extends JsonCallback<SimpleResponse>{
        @Override
        public void onSuccess(SimpleResponse response) {
            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_SHORT).show();
            if ("true".equals(response.getResult())){
                Bundle bundle = new Bundle();
                bundle.putString("username",phoneEdit.getText().toString());
                bundle.putString("password",pwdEdit.getText().toString());
                startActvity(LoginActivity.class,bundle);
            }
        }

        @Override
        public void onError() {
            // Any failed request gets the same network toast.
            Toast.makeText(activity,"请检查您的网络!",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }
    /**
     * Only reports the server message; the countdown is already running whatever the outcome.
     */
    private class SendCodeCallback extends JsonCallback<SimpleResponse>{
        @Override
        public void onSuccess(SimpleResponse response) {
            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError() {
            Toast.makeText(activity,"请检查您的网络!",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 根据状态切换注册按钮的背景
     */
    public void changeColor(boolean enabled) {
        if (enabled) {
            registerView.setBackgroundResource(R.drawable.bt_yuanjiao_shape);
        } else {
            registerView.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
        }
    }
    /**
     * agreed starts true and the three filled flags start false. This class never assigns those
     * three, so changeColor(true) here needs them set elsewhere.
     */
    boolean agreed = true,phoneFilled = false,codeFilled = false,pwdFilled = false;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
        // The non-short-circuit & on booleans is true only when all four flags are true; ticking
        // the box with any field flag false still passes false.
        changeColor(agreed&phoneFilled&pwdFilled&codeFilled);
    }

    @Override
    protected void onDestroy() {
        // countDown stays null if no code was ever requested.
        if (countDown!=null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Account security screen. It shows the bound email and a formatted phone number read from
 * PreferenceHelper, opens verification dialogs for the email and phone rows, and launches the
 * password-change screen. It registers with the default EventBus in initViews and unregisters in
 * onDestroy, and onEvent refreshes the labels for actions 10 and 11. Each dialog branch stores its
 * widgets in fields and wires them to listener objects built with this activity, plus the dialog
 * for the confirm buttons.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.util.ButtonTimer;
import com.example.zyh.sxymiaocai.util.CaptchaTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号安全设置
 */
public class SecureActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Package-visible and reassigned each time a dialog opens, so they always refer to the most
     * recently opened dialog.
     */
    TextView dialogGetCodeView,dialogConfirmView,dialogPhoneGetCode,dialogPhoneConfirm;
    EditText dialogCodeEdit,dialogPhoneEdit;
    /**
     * Not assigned in this class; onDestroy cancels whichever of the two is non-null.
     */
    CaptchaTimer codeCountDown;
    ButtonTimer cancelableTask;

    /**
     * Cached from prefs once in initDatas and used for the dialog prompts. Event 11 rereads prefs
     * only for the label, so this field is not refreshed.
     */
    String phone;

    PreferenceHelper prefs;
    private ImageView backView;
    private TextView titleView,emailView,phoneView,passwordView, maskedPhoneView, dialogPhoneView;

    @Override
    public int setRootView() {
        return R.layout.activity_secure;
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        emailView = (TextView) findViewById(R.id.tv_bangding_email_acti);
        phoneView = (TextView) findViewById(R.id.tv_phonenum_acti);
        passwordView = (TextView) findViewById(R.id.tv_modify_password_acti);

        titleView.setText("账号安全");

        backView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        phoneView.setOnClickListener(this);

        //注册EventBus
        EventBus.getDefault().register(activity);
    }

    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(this);
        phone = prefs.getData("phone");
        String email = prefs.getData("email");
        // Any non-empty stored email is shown as is; an empty value shows "未绑定".
        if (!"".equals(email)){
            emailView.setText(email);
        }else {
            emailView.setText("未绑定");
        }

        phoneView.setText(showPhoneFormat(phone));
    }

    /**
     * Splits the number into 3-4-4 groups, so "12345678901" becomes "123-4567-8901". Null or empty
     * returns "未绑定". Fewer than 11 characters makes substring throw
     * StringIndexOutOfBoundsException, and characters after the eleventh are dropped.
     */
    public String showPhoneFormat(String phoneNum){
        if (phoneNum!=null&&!"".equals(phoneNum)){
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNum.substring(0,3));
            sb.append("-");
            sb.append(phoneNum.substring(3,7));
            sb.append("-");
            sb.append(phoneNum.substring(7,11));
            return sb.toString();
        }else {
            return "未绑定";
        }

    }


    /**
     * MAIN mode runs the label updates on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event){
        switch (event.getAction()){
            //更新邮箱或手机号的显示
            case 10:
                emailView.setText(event.getData());
                break;
            case 11:
                phoneView.setText(showPhoneFormat(prefs.getData("phone")));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_bangding_email_acti://绑定邮箱
                // Both branches inflate the same dialog layout and ids; they differ only in the
                // watcher, listeners and fields they write.
                final Dialog dialog = new Dialog(activity,R.style.dialog);
                dialog.setContentView(R.layout.dialog_phone_bangding_secure);
                dialogCodeEdit = (EditText) dialog.findViewById(R.id.edt_yzm_phone_dialog);
                dialogGetCodeView = (TextView) dialog.findViewById(R.id.tv_huoqu_yzm_phone_dialog);
                dialogConfirmView = (TextView) dialog.findViewById(R.id.tv_confirm_phone_dialog);
                maskedPhoneView = (TextView)dialog.findViewById(R.id.tv_dialog_bangding_phone);
                maskedPhoneView.setText(maskPhone(phone));
                dialogCodeEdit.addTextChangedListener(new DialogPhoneWatcher(this));
                dialogGetCodeView.setOnClickListener(new GetCodeClickListener(this));
                dialogConfirmView.setOnClickListener(new CheckPhoneCodeClickListener(this,dialog));
                dialog.show();
                break;
            case R.id.tv_phonenum_acti://绑定手机号码
                final Dialog phoneDialog = new Dialog(activity,R.style.dialog);
                phoneDialog.setContentView(R.layout.dialog_phone_bangding_secure);
                dialogPhoneEdit = (EditText) phoneDialog.findViewById(R.id.edt_yzm_phone_dialog);
                dialogPhoneGetCode = (TextView) phoneDialog.findViewById(R.id.tv_huoqu_yzm_phone_dialog);
                dialogPhoneConfirm = (TextView) phoneDialog.findViewById(R.id.tv_confirm_phone_dialog);
                dialogPhoneView = (TextView) phoneDialog.findViewById(R.id.tv_dialog_bangding_phone);
                dialogPhoneView.setText(maskPhone(phone));
                dialogPhoneEdit.addTextChangedListener(new DialogCodeWatcher(this));
                dialogPhoneGetCode.setOnClickListener(new ResendCodeClickListener(this));
                dialogPhoneConfirm.setOnClickListener(new PhoneCheckClickListener(this,phoneDialog));
                phoneDialog.show();
                break;
            case R.id.tv_modify_password_acti://修改登录密码
                startActivity(new Intent(activity,GetPwdActivity.class));
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }
    /**
     * Replaces indices 3 to 6 with '*' and wraps the result in a prompt, so "12345678901" becomes
     * "使用手机号码123****8901验证". A shorter string masks only the indices it has, and null is returned
     * unchanged.
     */
    private String maskPhone(String original){
        if (original != null) {
            char[] maskedPhone = original.toCharArray();
            for (int i = 0; i < maskedPhone.length; i++) {
                if (i>=3&&i<7) {
                    maskedPhone[i] = '*';
                }
            }
            original = "使用手机号码" + String.valueOf(maskedPhone) + "验证";
        }
        return original;
    }
    void shakeView(EditText editText){
        editText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    @Override
    protected void onDestroy() {
        // The timers are cancelled before super.onDestroy so no tick reaches a dialog view
        // afterwards.
        if (codeCountDown!=null) {
            codeCountDown.cancel();
        }
        if (cancelableTask!=null) {
            cancelableTask.cancel();
        }
        super.onDestroy();
        //退出时注销EventBus
        EventBus.getDefault().unregister(activity);
    }
}

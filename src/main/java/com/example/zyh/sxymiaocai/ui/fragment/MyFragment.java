/*
 * Shows the signed-in user's profile page from values kept in preferences: the name or phone, the
 * avatar, a VIP badge and an unread-message dot, with tap targets that open related screens.
 * showInformation reads these values each time the fragment resumes and again when an EventBus
 * event carrying 16 arrives. If no phone is stored, it relaunches MainActivity with a sign-out
 * extra and finishes the host activity. The fragment registers with EventBus in initViews and
 * unregisters in onDestroy, so it receives events only between those calls.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.activity.BaseXinxiActivity;
import com.example.zyh.sxymiaocai.ui.activity.GuankanjlActivity;
import com.example.zyh.sxymiaocai.ui.activity.GuanzhuActivity;
import com.example.zyh.sxymiaocai.ui.activity.HuiyuanActivity;
import com.example.zyh.sxymiaocai.ui.activity.JihuoCardActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.activity.MyDownloadActivity;
import com.example.zyh.sxymiaocai.ui.activity.MyLiveCourseActivity;
import com.example.zyh.sxymiaocai.ui.activity.MyshoucangActivity;
import com.example.zyh.sxymiaocai.ui.activity.OnlinebuyActivity;
import com.example.zyh.sxymiaocai.ui.activity.ShezhiActivity;
import com.example.zyh.sxymiaocai.ui.activity.TehuiActivity;
import com.example.zyh.sxymiaocai.ui.activity.XiaoxiActivity;
import com.example.zyh.sxymiaocai.ui.activity.ZichanzxActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    ImageView avatarImage;
    private TextView viewedRecordText, usernameText, vipText, wealthText,
            settingsText, messageText, courseText, followText, downloadText,
            favoriteText, teHuiText;
    /**
     * unreadDot marks unseen messages; vipImage is the badge whose visibility follows the stored
     * vip level.
     */
    private ImageView unreadDot, vipImage;

    private FrameLayout onlineBuyLayout, activationCardLayout;

    private PreferenceHelper dataStore;

    @Override
    public int setRootView() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        unreadDot = (ImageView) rootView.findViewById(R.id.white_point);
        avatarImage = (ImageView) rootView.findViewById(R.id.imgv_head_wode_frag);
        viewedRecordText = (TextView) rootView.findViewById(R.id.fl_guankanjl_my_frag);
        usernameText = (TextView) rootView.findViewById(R.id.tv_username_frag_my);
        vipImage = (ImageView) rootView.findViewById(R.id.imgv_vip_frag_my);
        vipText = (TextView) rootView.findViewById(R.id.fl_vip_frag_my);
        wealthText = (TextView) rootView.findViewById(R.id.tv_zichan_frag_my);

        settingsText = (TextView) rootView.findViewById(R.id.tv_shezhi_frag_my);

        messageText = (TextView) rootView.findViewById(R.id.tv_xiaoxi_frag_my);
        followText = (TextView) rootView.findViewById(R.id.tv_guanzhu_frag_my);
        courseText = (TextView) rootView.findViewById(R.id.tv_kecheng_frag_my);


        downloadText = (TextView) rootView.findViewById(R.id.tv_mydownload_frag);
        favoriteText = (TextView) rootView.findViewById(R.id.tv_shoucang_frag_my);
        teHuiText = (TextView) rootView.findViewById(R.id.tv_tehui_frag_my);

        activationCardLayout = (FrameLayout) rootView.findViewById(R.id.fl_jihuocard_huiyuan_fra);
        onlineBuyLayout = (FrameLayout) rootView.findViewById(R.id.fl_onlinebuy_huiyuan_fra);

        viewedRecordText.setOnClickListener(this);
        vipText.setOnClickListener(this);
        wealthText.setOnClickListener(this);

        settingsText.setOnClickListener(this);

        messageText.setOnClickListener(this);
        followText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        courseText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        favoriteText.setOnClickListener(this);

        teHuiText.setOnClickListener(this);

        activationCardLayout.setOnClickListener(this);

        onlineBuyLayout.setOnClickListener(this);

        dataStore = new PreferenceHelper(activity);

        //注册EventBus

        EventBus.getDefault().register(this);
    }

    /**
     * Left empty because everything shown comes from preferences and is reloaded in onResume.
     */
    @Override
    public void initDatas() {

    }

   @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up preference changes made while another screen was in
        // front.
        showInformation();


    }

    public void showInformation(){
        String phone = dataStore.getData("phone");
        // A missing or empty phone counts as signed out: MainActivity gets the extra tuichu=yes
        // and the host activity is finished.
        if(phone==null||"".equals(phone)){
            Intent intent=new Intent(activity,MainActivity.class);
            intent.putExtra("tuichu","yes");
            startActivity(intent);
            activity.finish();
        }

        // The dot shows only when isNotLookMsg holds exactly the string "true".
        if ("true".equals(dataStore.getData("isNotLookMsg"))) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }

        String name = dataStore.getData("name");

        String img = dataStore.getData("img");

        String level = dataStore.getData("vip");

        // Only an empty-string name falls back to showing the phone number.
        if ("".equals(name)) {
            usernameText.setText(phone);
        } else {
            usernameText.setText(name);
        }

        // The badge is hidden only when vip is exactly "1"; any other value, including none, shows
        // it.
        if ("1".equals(level)) {
            vipImage.setVisibility(View.GONE);
        } else {
            vipImage.setVisibility(View.VISIBLE);
        }
        // When img equals this bare host address, the bundled default head image is shown and
        // nothing is downloaded.
        if ("http://static.lessonhub.example".equals(img)) {
            Glide.with(activity).load(R.drawable.head).into(avatarImage);
        } else {
            // Other avatars skip both the memory and disk caches, so a new picture at the same URL
            // still shows; they are loaded as 70×70 bitmaps, passed through GlideCircleTransform
            // and delivered to MyAvatarBitmapTarget rather than straight into the view.
            Glide.with(activity).load(img).asBitmap().placeholder(R.drawable.head_zhan).override(70, 70).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(activity)).into(new MyAvatarBitmapTarget(this));
        }

    }
    //定义处理接收的方法(方法名可以是其他名字)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInFormationUpdate(Integer posts) {

        // Only the value 16 triggers a refresh; other Integer events are ignored. MAIN thread mode
        // lets showInformation update views directly.
        if(posts==16)
        showInformation();

    }

    @Override
    public void onDestroy() {
        //解注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * Each listed id opens one screen with no extras; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_head_wode_frag:
                startActivity(new Intent(activity, BaseXinxiActivity.class));
                break;
            case R.id.tv_xiaoxi_frag_my:

                startActivity(new Intent(activity, XiaoxiActivity.class));
                break;
            case R.id.fl_jihuocard_huiyuan_fra:

                startActivity(new Intent(activity, JihuoCardActivity.class));
                break;
            case R.id.fl_onlinebuy_huiyuan_fra:
                startActivity(new Intent(activity, OnlinebuyActivity.class));
                break;
            case R.id.fl_vip_frag_my:
                startActivity(new Intent(activity, HuiyuanActivity.class));
                break;
            case R.id.tv_zichan_frag_my:
                startActivity(new Intent(activity, ZichanzxActivity.class));
                break;
            case R.id.tv_tehui_frag_my:
                startActivity(new Intent(activity, TehuiActivity.class));
                break;
            case R.id.tv_kecheng_frag_my:
                startActivity(new Intent(activity, MyLiveCourseActivity.class));
                break;
            case R.id.fl_guankanjl_my_frag:
                startActivity(new Intent(activity, GuankanjlActivity.class));
                break;

            case R.id.tv_mydownload_frag:
                startActivity(new Intent(activity, MyDownloadActivity.class));
                break;
            case R.id.tv_shoucang_frag_my:
                startActivity(new Intent(activity, MyshoucangActivity.class));
                break;

            case R.id.tv_guanzhu_frag_my:
                startActivity(new Intent(activity,GuanzhuActivity.class));
                break;
            case R.id.tv_shezhi_frag_my:
                startActivity(new Intent(activity,ShezhiActivity.class));
                break;
        }
    }

}

/*
 * Settings screen that mirrors two switches into the preference store as "yes"/"no" strings under
 * "dakaikan" and "dakaidown", shows the size reported by CacheUtil, and routes taps to other
 * screens, to cache clearing or to logout. initViews attaches both switch listeners, so initDatas
 * must create settingsStore before it sets the switches, because setChecked can call back into
 * onCheckedChanged, which writes through settingsStore.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.util.CacheUtil;

public class ShezhiActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ImageView backImage;
    private TextView titleText;
    private Switch switchWifiWatch;
    private Switch switchWifiDown;
    private TextView secureText;
    private FrameLayout clearCacheLayout;
    private TextView adviceText;
    private TextView aboutText;
    private TextView logoutText;
    private TextView cacheSizeText;
    /**
     * Created in initDatas; onClick uses it on logout and onCheckedChanged writes through it, so
     * both rely on initDatas having run.
     */
    private PreferenceHelper settingsStore;


    @Override
    public int setRootView() {
        return R.layout.activity_shezhi;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        switchWifiWatch = (Switch) findViewById(R.id.switch_wifikan_shezhi_acti);
        switchWifiDown = (Switch) findViewById(R.id.switch_wifidown_shezhi_acti);
        secureText = (TextView) findViewById(R.id.tv_secure_shezhi_acti);
        clearCacheLayout = (FrameLayout) findViewById(R.id.fl_clear_cache_shezhi);
        adviceText = (TextView) findViewById(R.id.tv_advice_shezhi_acti);
        aboutText = (TextView) findViewById(R.id.tv_about_shezhi_acti);
        logoutText = (TextView) findViewById(R.id.tv_tuichu_shezhi_acti);
        cacheSizeText = (TextView) findViewById(R.id.tv_cachedata_shezhi_acti);



        titleText.setText("设置");
        backImage.setOnClickListener(this);
        secureText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        adviceText.setOnClickListener(this);
        switchWifiWatch.setOnCheckedChangeListener(this);
        switchWifiDown.setOnCheckedChangeListener(this);
    }

    @Override
    public void initDatas() {
        settingsStore = new PreferenceHelper(activity);
        // Any stored value other than exactly "yes", including a missing key, leaves the switch
        // unchecked.
        if ("yes".equals(settingsStore.getData("dakaikan"))) {
            switchWifiWatch.setChecked(true);
        } else {
            switchWifiWatch.setChecked(false);
        }
        if ("yes".equals(settingsStore.getData("dakaidown"))) {
            switchWifiDown.setChecked(true);
        } else {
            switchWifiDown.setChecked(false);
        }

        /**获取缓存数据*/
        try {
            // If the size lookup throws, the trace is printed and the label keeps its layout text.
            cacheSizeText.setText(CacheUtil.getTotalCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_secure_shezhi_acti:
                startActivity(new Intent(activity, SecureActivity.class));
                break;
            case R.id.fl_clear_cache_shezhi:
                // The size is read again after clearing so the label shows what remains; the toast
                // appears even when that second read fails.
                CacheUtil.clearAllCache(activity);
                try {
                    cacheSizeText.setText(CacheUtil.getTotalCacheSize(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity,"清除成功",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_advice_shezhi_acti:
                startActivity(new Intent(activity, AdviceFankuiActivity.class));
                break;
            case R.id.tv_about_shezhi_acti:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.tv_tuichu_shezhi_acti:
                // MainActivity receives the extra "tuichu" = "yes"; once it is started, stored
                // preferences and Glide's in-memory image cache are cleared in the same click.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tuichu", "yes");
                startActivity(intent);
                settingsStore.clearData();
                Glide.get(activity).clearMemory();
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;

        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            // Each toggle is saved at once as "yes" or "no", the same strings initDatas compares
            // against; ids not listed here fall through without a write.
            case R.id.switch_wifikan_shezhi_acti:
                if (isChecked) {
                    settingsStore.saveData("dakaikan", "yes");
                } else {
                    settingsStore.saveData("dakaikan", "no");
                }
                break;
            case R.id.switch_wifidown_shezhi_acti:
                if (isChecked) {
                    settingsStore.saveData("dakaidown", "yes");
                } else {
                    settingsStore.saveData("dakaidown", "no");
                }
                break;
        }


    }
}

/*
 * Offers two choices under the title "选择听课方式". Each choice calls killSelf and then starts
 * SuccessOnlineActivity or SuccessFenyuanActivity, while the back icon only calls killSelf.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;

public class SelectTingkeActivity extends BaseActivity implements View.OnClickListener {

    private TextView onlineView, fenyuanView;
    private ImageView backView;
    private TextView titleView;
    @Override
    public int setRootView() {
        return R.layout.activity_select_tingke;
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);

        onlineView = (TextView) findViewById(R.id.tv_online_select_acti);
        fenyuanView = (TextView) findViewById(R.id.tv_fenyuan_select_acti);

        titleView.setText("选择听课方式");

        backView.setOnClickListener(this);
        fenyuanView.setOnClickListener(this);
        onlineView.setOnClickListener(this);
    }

    /**
     * Nothing is loaded; all content comes from the layout.
     */
    @Override
    public void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
            case R.id.tv_online_select_acti:
                // killSelf runs before startActivity, and the Intent still uses activity as its
                // context, so the next screen opens from the one being closed.
                killSelf();
                startActivity(new Intent(activity,SuccessOnlineActivity.class));
                break;
            case R.id.tv_fenyuan_select_acti:
                killSelf();
                startActivity(new Intent(activity,SuccessFenyuanActivity.class));
                break;
        }
    }
}

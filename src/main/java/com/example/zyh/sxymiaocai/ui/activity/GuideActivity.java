/*
 * Shows an introductory guide as swipeable pages in a ViewPager, with a RadioGroup of dots and a
 * skip button. initViews builds one page per guide image plus a trailing blank page. It gives
 * those pages to GuidePagerAdapter and registers GuidePageChangeListener with this activity and
 * that adapter to react to page changes. initDatas attaches the skip listener.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 应用引导页
 *
 */
public class GuideActivity extends BaseActivity{

    /***
     * 引导页的数据
     */
    private List<View> pageViews;
    /***
     * 引导图片
     */
    private int guideImages[];
    /***
     * 引导页的ViewPager
     */
    private ViewPager viewPager;
    /***
     * 小圆点
     */
    RadioGroup pointSelector;
    /***
     * 跳过按钮
     */
    private TextView skipButton;

    /**
     * Index of the dot enabled when the guide opens; 0 is the first page.
     */
    int currentIndex=0;

    @Override
    public int setRootView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        viewPager= (ViewPager) findViewById(R.id.viewpager_guide);
        pointSelector= (RadioGroup) findViewById(R.id.rg_point_selector);
        skipButton= (TextView) findViewById(R.id.tv_tiaoguo_guide_acti);

        // Three images plus one blank page at the end; reaching that extra page leads on to the
        // main screen.
        guideImages=new int[]{R.drawable.guide_one,R.drawable.guide_two,R.drawable.guide_three};
        pageViews=new ArrayList<>();
        // Runs one more time than there are images. With three images, i goes from 0 to 3, and i
        // equal to 3 adds a blank ImageView with no picture.
        for (int i=0;i<guideImages.length+1;i++){
            ImageView imageView=new ImageView(activity);
            if (i!=guideImages.length){
                imageView.setImageResource(guideImages[i]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            pageViews.add(imageView);
        }
        GuidePagerAdapter pagerAdapter=new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        /** 解锁第一个点 **/
        pointSelector.getChildAt(currentIndex).setEnabled(true);
        /** 设置监听器 **/
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this, pagerAdapter));
    }

    @Override
    public void initDatas() {
        // The skip button's listener is built with this activity.
        skipButton.setOnClickListener(new GuideSkipClickListener(this));
    }
}

package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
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

        // Three images plus one blank page at the end; reaching that extra page hides the skip
        // button and the dots.
        guideImages=new int[]{R.drawable.guide_one,R.drawable.guide_two,R.drawable.guide_three};
        pageViews=new ArrayList<>();
        // Loops to guideImages.length inclusive; the last ImageView has no image set.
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: position 3 (the blank page) with 3 images gives 3 % 3 = 0, so the first
                // dot is enabled even though the dots are then hidden.
                int newPosition = position % guideImages.length;
                pointSelector.getChildAt(currentIndex).setEnabled(false);
                pointSelector.getChildAt(newPosition).setEnabled(true);
                currentIndex=newPosition;
                // Only the last, blank page hides the controls; going back shows them again.
                if (position==guideImages.length){
                    skipButton.setVisibility(View.GONE);
                    pointSelector.setVisibility(View.GONE);
                } else{
                    skipButton.setVisibility(View.VISIBLE);
                    pointSelector.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void initDatas() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b=new Bundle();
                // "finish"=true is passed to MainActivity; this activity itself is not finished
                // here.
                b.putBoolean("finish",true);
                startActvity(MainActivity.class,b);
            }
        });
    }
}

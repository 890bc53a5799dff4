/*
 * Lists the user's live courses and drives the listen-code countdown. The constructor and setData
 * both call shownotices, which switches WeikaiboFragment's static emptyView and listView according
 * to whether the list is empty. initViews sizes the cover, shows either a countdown or a retry
 * label on chuoView from the bean's count, and attaches GetCodeClickListener and
 * SelectTingkeClickListener. CountdownThread writes the count onto the bean from a background
 * thread. LiveCourseHandler redraws the list on message 1 and closes codeDialog on message 2.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity;
import com.example.zyh.sxymiaocai.ui.fragment.WeikaiboFragment;

import java.util.List;

public class LiveCourseAdapter extends BaseListAdapter<MyLiveCourseEntity.DataBean.PageBean, ListenClassViewHolder> {

    /**
     * Created by GetCodeCallback on a true reply and dismissed by LiveCourseHandler; it stays null
     * until the first such reply.
     */
    Dialog codeDialog;
    Context context;
    PreferenceHelper userStorage;
    /**
     * Bound to the looper of the thread that constructs the adapter, which is where
     * CountdownThread's messages are handled.
     */
    Handler handler = new LiveCourseHandler(this);
    private float screenWidth;

    public LiveCourseAdapter(Context context, List list) {
        super(context, list);

        this.context = context;
        this.userStorage = new PreferenceHelper(this.context);
        // Runs during construction, so WeikaiboFragment's static views must already exist when the
        // adapter is built.
        shownotices(list);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    public void shownotices(List<MyLiveCourseEntity.DataBean.PageBean> data) {
        // Null and empty lists are treated alike: the wuweibo text is shown and the list is
        // hidden.
        if (data == null || data.size() == 0) {
            WeikaiboFragment.emptyView.setText(R.string.wuweibo);
            WeikaiboFragment.emptyView.setVisibility(View.VISIBLE);
            WeikaiboFragment.listView.setVisibility(View.GONE);
        } else {
            WeikaiboFragment.emptyView.setVisibility(View.GONE);
            WeikaiboFragment.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ListenClassViewHolder createViewHolder(View view) {
        return new ListenClassViewHolder(view);
    }

    @Override
    public void setData(List data) {
        shownotices(data);
        super.setData(data);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_myzhibo_frag;
    }

    @Override
    public void initViews(final int position, final MyLiveCourseEntity.DataBean.PageBean data, final ListenClassViewHolder holder) {

        ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
        float itemWidth = screenWidth / 3;
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) (itemWidth * 2 / 3);// 根据屏幕宽度，计算aar_img=3:2

        holder.coverView.setLayoutParams(layoutParams);
        holder.chuoView.setTag(position);
        // A count of 0 means no countdown is running, so the button is live and offers a new code.
        // Any other count keeps the button off and shows the seconds left; for example, a count of
        // 42 puts 42 before the suffix.
        if (data.getCount() == 0) {
            holder.chuoView.setEnabled(true);
            holder.chuoView.setClickable(true);
            holder.chuoView.setText("重新获取听课码");
        } else {
            holder.chuoView.setEnabled(false);
            holder.chuoView.setClickable(false);
            holder.chuoView.setText(data.getCount() + "s后重新获取");
        }

        holder.modifyView.setTag(position);

        holder.nameView.setText(data.getEduCourse().getName());
        holder.teacherView.setText(data.getEduTeacher().getTeacherName());

        Glide.with(context)
                .load("http://static.learnhub.example" + data.getEduCourse().getLogo())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.coverView);
        holder.courtView.setText(data.getEduCourts().getName());
        // Type 0 shows onlineView and hides courtView and chuoView; any other type does the
        // reverse.
        if (data.getType() == 0) {
            holder.courtView.setVisibility(View.GONE);
            holder.onlineView.setVisibility(View.VISIBLE);
            holder.chuoView.setVisibility(View.GONE);
        } else {
            holder.courtView.setVisibility(View.VISIBLE);
            holder.onlineView.setVisibility(View.GONE);
            holder.chuoView.setVisibility(View.VISIBLE);
        }

        if (1 == data.getEduCourse().getIsPay()) {
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        } else {
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
        holder.startTimeView.setText(data.getEduCourse().getLiveBeginTime() + "  " + "开播");

        // 点击事件
        holder.chuoView.setOnClickListener(new GetCodeClickListener(this, holder, data));

        // A value that is neither true nor false leaves modifyView's visibility as it was from the
        // previous bind.
        if ("true".equals(data.getEduCourse().getIsRegMethod())) {
            holder.modifyView.setVisibility(View.GONE);
        } else if ("false".equals(data.getEduCourse().getIsRegMethod())) {
            holder.modifyView.setVisibility(View.VISIBLE);
        }

        holder.modifyView.setOnClickListener(new SelectTingkeClickListener(this, data));

    }


    /**
     * Counts from 60 down to 0, sleeping one second before each step, so it makes 61 ticks. Each
     * tick stores the value on the bean and posts message 1 so the handler redraws.
     */
    class CountdownThread extends Thread {
        private int countdown = 60;
        private MyLiveCourseEntity.DataBean.PageBean bean;

        public CountdownThread(MyLiveCourseEntity.DataBean.PageBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            super.run();
            while (countdown >= 0) {
                SystemClock.sleep(1000);
                Message message = handler.obtainMessage();
                bean.setCount(countdown);
                message.what = 1;
                message.obj = bean;
                handler.sendMessage(message);
                countdown--;
            }
        }
    }
}

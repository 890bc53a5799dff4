/*
 * Lists the user's live courses in the fragment's list and runs a per-row countdown before a
 * listen code can be requested again. initViews binds each row, and the button's click goes to
 * RegisterClickListener. That listener starts a CountdownThread and sends the request whose result
 * RegisterCallback handles. The thread writes the seconds left into the item and posts message 1,
 * on which StartedLiveCourseHandler redraws the list; message 2 closes the code dialog. The
 * constructor and setData both switch YikaiboFragment's static empty view and list through
 * shownotices.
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
import com.example.zyh.sxymiaocai.ui.fragment.YikaiboFragment;
import com.example.zyh.sxymiaocai.util.DateUtil;

import java.util.List;

public class StartedLiveCourseAdapter extends BaseListAdapter<MyLiveCourseEntity.DataBean.PageBean, ReplayClassViewHolder> {
    private float screenWidth;
    Context context;
    /**
     * Created on the thread that builds the adapter. It receives the countdown ticks and the
     * message that closes the dialog.
     */
    Handler handler=new StartedLiveCourseHandler(this);
    /**
     * Shared with RegisterClickListener for user fields, and with RegisterCallback, which clears
     * it when the token has expired.
     */
    PreferenceHelper prefs;
    /**
     * Created and shown by RegisterCallback on success, then dismissed by the handler on message
     * 2.
     */
    Dialog codeDialog;

    @Override
    protected ReplayClassViewHolder newHolder(View convertView) {
        return createViewHolder(convertView);
    }

    public StartedLiveCourseAdapter(Context context, List datas) {
        super(context, datas);
        this.context = context;
        prefs = new PreferenceHelper(this.context);
        shownotices(datas);
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        screenWidth = m.widthPixels;
    }

    /**
     * A null or empty list shows the empty text and hides the list; otherwise the list shows and
     * the empty view hides. This requires YikaiboFragment's static views to exist already.
     */
    public void shownotices(List<MyLiveCourseEntity.DataBean.PageBean> notices) {
        if (notices == null || notices.size() == 0) {
            YikaiboFragment.emptyView.setText(R.string.wuyibo);
            YikaiboFragment.emptyView.setVisibility(View.VISIBLE);
            YikaiboFragment.listView.setVisibility(View.GONE);

        } else {
            YikaiboFragment.emptyView.setVisibility(View.GONE);
            YikaiboFragment.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(List datas) {
        shownotices(datas);
        super.setData(datas);

    }

    protected ReplayClassViewHolder createViewHolder(View convertView){
        return new ReplayClassViewHolder(convertView);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_myyibo_frag;
    }

    @Override
    public void initViews(int position,final MyLiveCourseEntity.DataBean.PageBean datasbean,ReplayClassViewHolder holder){
        // Same cover sizing as in CaseAdapter: a third of the screen width at 3:2. For example,
        // 720 px gives 240 by 160.
        final ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
        params.width = (int) (screenWidth / 3);
        params.height = (int) (screenWidth/3 *2/3);
        holder.coverView.setLayoutParams(params);
        holder.chuoView.setTag(position);
        // A count of 0 means no countdown is running, so the button shows the re-fetch text and is
        // clickable. Any other count shows the seconds left and disables the button; for example,
        // 42 shows 42 followed by the wait text.
        if (datasbean.getCount() == 0) {
            holder.chuoView.setText("重新获取听课码");
            holder.chuoView.setClickable(true);}else{
            holder.chuoView.setText(datasbean.getCount()+"s后重新获取");
            holder.chuoView.setClickable(false);
        }
        holder.nameView.setText(datasbean.getEduCourse().getName());
        holder.teacherView.setText(datasbean.getEduTeacher().getTeacherName());
        Glide.with(context).load("http://static.lessons.example"+datasbean.getEduCourse().getLogo()).placeholder(R.drawable.img_logo).error(R.drawable.load_failed).into(holder.coverView);
        holder.courtView.setText(datasbean.getEduCourts().getName());
        // Here an IsPay of 1 gets the free tag and anything else gets VIP.
        if (1==datasbean.getEduCourse().getIsPay()){
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        }else {
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
        // A row counts as ended once the current time reaches the parsed live end time. Ended rows
        // show the over label and hide both the status and the extra layout.
        long overTimeLong= DateUtil.parseTime(datasbean.getEduCourse().getLiveEndTime());
        long nowTimeLong=System.currentTimeMillis();
        if (nowTimeLong >= overTimeLong) {
            holder.overView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.visibleLayout.setVisibility(View.GONE);
            // Type 0 shows the online label instead of the court name. For rows that have not
            // ended, type 0 also hides the extra layout that the other types show.
            if (datasbean.getType() == 0) {
                holder.courtView.setVisibility(View.GONE);
                holder.onlineView.setVisibility(View.VISIBLE);
            } else {
                holder.courtView.setVisibility(View.VISIBLE);
                holder.onlineView.setVisibility(View.GONE);
            }
        } else {
            holder.overView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            if (datasbean.getType() == 0) {
                holder.courtView.setVisibility(View.GONE);
                holder.onlineView.setVisibility(View.VISIBLE);
                holder.visibleLayout.setVisibility(View.GONE);
            } else {
                holder.courtView.setVisibility(View.VISIBLE);
                holder.onlineView.setVisibility(View.GONE);
                holder.visibleLayout.setVisibility(View.VISIBLE);
            }
        }

        holder.startTimeView.setText(datasbean.getEduCourse().getLiveBeginTime() + "  开播");

        // A new listener is set on each bind with the current item, so a recycled button acts on
        // the row it now shows.
        holder.chuoView.setOnClickListener(new RegisterClickListener(this,datasbean));
    }

    // Counts down from 60 once per second, storing the remaining seconds in the item and asking for a refresh
    class CountdownThread extends Thread{
        private int countdown=60;
        private MyLiveCourseEntity.DataBean.PageBean bean;
        public CountdownThread(MyLiveCourseEntity.DataBean.PageBean bean){
            this.bean=bean;
        }
        @Override
        public void run() {
            super.run();
            // The loop runs 61 ticks, from 60 down to 0, each after a one-second sleep. The last
            // tick sets the count to 0 about 61 s after the click, which makes the button
            // clickable again on the next redraw.
            while (countdown>=0){
                SystemClock.sleep(1000L);
                Message msg =handler.obtainMessage();
                bean.setCount(countdown);
                msg.what=1;
                // The item rides in obj, but the handler only checks what and redraws the whole
                // list.
                msg.obj=bean;
                handler.sendMessage(msg);
                countdown--;
            }
        }
    }

}

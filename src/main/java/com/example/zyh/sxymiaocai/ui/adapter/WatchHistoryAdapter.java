/*
 * Backs the watch-history list and adds an optional selection mode for deleting entries. Selection
 * is recorded twice: as a selected flag on each page entry, and as row positions in selectedMap.
 * setIsShow, selectAll, CheckClickListener and getView each update one or both of these records.
 * removeData turns the selected positions into a comma-separated list of course ids and posts it
 * with the uid from preferences. DeleteHistoryCallback then resets the screen. Both helper classes
 * cast the context to GuankanjlActivity.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.GuankanjlEntity;
import com.example.zyh.sxymiaocai.util.WatchTimeFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 课程观看记录适配器
 */

public class WatchHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held by reference and read directly by CheckClickListener and
     * DeleteHistoryCallback. It may be null, which getCount treats as empty.
     */
    List<GuankanjlEntity.DataBean.PageBean> pages;
    /** 屏幕宽度 */
    private float screenWidth;

    private LayoutInflater inflater;
    private PreferenceHelper prefs;

    private boolean showCheck = false;
    private boolean allSelected = false;
    /**
     * Keys are row positions, so they only match entries while pages keeps its order. Values are
     * always true, and only the key set is ever read.
     */
    Map<Integer, Boolean> selectedMap = new HashMap<>();

    public WatchHistoryAdapter(Context mContext, List<GuankanjlEntity.DataBean.PageBean> datas) {
        super();
        this.pages = datas;
        prefs = new PreferenceHelper(mContext);
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setIsShow(boolean show){
        this.showCheck=show;
        // Leaving selection mode also unchecks every entry and empties selectedMap.
        if(!show){
            selectAll(false);
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<GuankanjlEntity.DataBean.PageBean> datas){
        // Replaces the list reference without touching selectedMap or the selected flags.
        this.pages = datas;
        notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll){
        this.allSelected=selectAll;
        // With a null list, only allSelected changes; no entries are touched and nothing is
        // redrawn.
        if(pages!=null){
            for (int i = 0; i <pages.size(); i++) {
                pages.get(i).setSelected(allSelected);
            }
            if(allSelected){
                // Fills positions 0 to size-1; for example, 4 rows give keys 0 to 3. These are the
                // same keys CheckClickListener stores for single taps.
                for (int i = 0; i < pages.size(); i++) {
                    selectedMap.put(i,true);
                }
            }else{
                selectedMap.clear();
            }
            notifyDataSetChanged();
        }

    }

    public void removeData(){
        // With nothing selected, only a toast is shown and no request is sent.
        if(selectedMap.keySet().size()==0){
            Toast.makeText(context,"请选择要删除的课程!",Toast.LENGTH_SHORT).show();
        }else{
            StringBuffer sb = new StringBuffer();
                if(pages!=null){
                Iterator<Integer> iterator = selectedMap.keySet().iterator();
                while (iterator.hasNext()){
                    int position = iterator.next();
                    // Each id is followed by a comma. The order of ids follows HashMap iteration,
                    // not the order in which rows were tapped.
                    sb.append(pages.get(position).getCourseId()+",");
                }
                // Drops the trailing comma: ids 12 and 15 build "12,15," and send "12,15". The map
                // is not empty in this branch, so the buffer always holds at least one comma.
                String ids = sb.substring(0,sb.length()-1);

                RequestParams params=new RequestParams();
                params.addParam("course_id",ids);
                params.addParam("user_id",prefs.getData("uid"));
                // The callback receives this adapter so it can clear the selection once the server
                // answers; until then selectedMap keeps its positions.
                new HttpRequest(true,"https://app.learnhub.example/LearnHub/delStudyHistory",params,new DeleteHistoryCallback(this)).doNet();
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages==null?0:pages.size();
    }

    @Override
    public GuankanjlEntity.DataBean.PageBean getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WatchHistoryViewHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_lv_guankanjl,parent,false);
            holder = new WatchHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (WatchHistoryViewHolder) convertView.getTag();
        }
        // Outside selection mode, selectedMap is emptied each time a row binds.
        if(showCheck){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
            selectedMap.clear();
        }
        GuankanjlEntity.DataBean.PageBean data = getItem(position);
        boolean isSelected = data.isSelected();
        holder.checkBox.setChecked(isSelected);
        // The position tag is rewritten on every bind, because a recycled checkbox moves between
        // rows and CheckClickListener needs the current position.
        holder.checkBox.setTag(position);
        // A new listener is made on every bind. It holds only this adapter, so every instance
        // behaves the same.
        holder.checkBox.setOnClickListener(new CheckClickListener(this));
        holder.nameView.setText(data.getEduCourse().getName());
        holder.timeView.setText(WatchTimeFormatter.format(data.getPlayTime()));

        // An isPay of 1 shows the mianfeihome badge; any other value shows viphome.
        if(data.getEduCourse().getIsPay()==1){
            holder.payIcon.setImageResource(R.drawable.mianfeihome);
        }else{
            holder.payIcon.setImageResource(R.drawable.viphome);
        }
        // The logo path is appended to a fixed static host. img_logo shows while the image loads,
        // and load_failed shows if the load fails.
        Glide.with(context).load("http://static.learnhub.example"+data.getEduCourse().getLogo())
                .placeholder(R.drawable.img_logo).error(R.drawable.load_failed).into(holder.coverView);
        return convertView;
    }


    /**
     * An inner, non-static class so that its constructor can read the adapter's screenWidth.
     */
    class WatchHistoryViewHolder{
        CheckBox checkBox;
        ImageView coverView;
        ImageView payIcon;
        TextView nameView;
        TextView timeView;
        public WatchHistoryViewHolder(View root){
            checkBox= (CheckBox) root.findViewById(R.id.cb_check_gkjl_acti);
            coverView= (ImageView) root.findViewById(R.id.imgv_course_gkjl_acti);
            payIcon= (ImageView) root.findViewById(R.id.imgv_tubiao_gkjl_acti);
            nameView= (TextView) root.findViewById(R.id.tv_timu_gkjl_acti);
            timeView= (TextView) root.findViewById(R.id.tv_totalsj_gkjl_acti);
            /*设置封面图片宽高,3:2*/
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            // Each new holder sizes its cover to a third of the screen width at a 3:2 ratio; on a
            // 1080px screen that is 360 by 240 px.
            float width = screenWidth / 3f;
            params.width = (int) width;
            params.height = (int) (width * 2f / 3f);
            coverView.setLayoutParams(params);
        }

    }
}

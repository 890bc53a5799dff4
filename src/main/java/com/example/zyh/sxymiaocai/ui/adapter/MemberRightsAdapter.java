/*
 * Fills a grid of member privileges, each cell showing a circular icon loaded with Glide and a
 * trimmed name. The icon size comes from the screen width, which is read once in the constructor.
 * A later width change is therefore not picked up until a new adapter is built.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.PrivilegeIconResponse.PageData.PageItem;
import com.example.zyh.sxymiaocai.util.DensityUtil;

import java.util.List;

public class MemberRightsAdapter extends BaseListAdapter {
    private Context context;
    /**屏幕宽度*/
    private float screenWidth;

    public MemberRightsAdapter(Context mContext,List datas) {
        super(mContext, datas);
        this.context=mContext;
        // widthPixels is an int. Storing it as a float keeps fractions in the division below until
        // the final cast.
        screenWidth=mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        return new MemberRightsViewHolder(convertView);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_gv_huiyuan_quanyi;
    }

    @Override
    public void initViews(int position, Object item, ViewHolder viewholder) {
        MemberRightsViewHolder holder= (MemberRightsViewHolder) viewholder;
        PageItem pageItem= (PageItem) item;

        ViewGroup.LayoutParams lps = holder.rightIcon.getLayoutParams();
        // Four icons share the screen width minus DensityUtil.dip2px(context,30). If that call
        // gives 90px on a 1080px screen, each icon is (1080-90)/4 = 247px square.
        float width= screenWidth-DensityUtil.dip2px(context,30);
        lps.width= (int) (width/4f);
        lps.height= (int) (width/4f);
        holder.rightIcon.setLayoutParams(lps);
        // The trimmed picture path is appended to a fixed static host. A null picPath throws
        // before Glide is reached.
        Glide.with(context).load("http://static.learnhub.example"+pageItem.getPicPath().trim())
                .transform(new GlideCircleTransform(context)).into(holder.rightIcon);
        holder.rightText.setText(pageItem.getShowName().trim());
    }
}

/*
 * Holds the icon and label of one privilege grid cell. MemberRightsAdapter resizes the icon's
 * layout params on every bind, so this holder sets no size itself.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;

class MemberRightsViewHolder extends BaseListAdapter.ViewHolder{
    ImageView rightIcon;
    TextView rightText;

    public MemberRightsViewHolder(View root){
        super(root);
        rightIcon=(ImageView) root.findViewById(R.id.imgv_quanyi_gv_huiyuan);
        rightText=(TextView) root.findViewById(R.id.tv_quanyitext_gv_huiyuan);
    }
}

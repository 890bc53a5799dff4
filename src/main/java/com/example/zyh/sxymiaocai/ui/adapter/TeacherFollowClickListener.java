/*
 * Forwards a click on a teacher row's follow checkbox to the adapter's OnGuanzhuClickListener. It
 * passes the checkbox and the position read from the box's tag when the click happens, so a
 * recycled holder reports the row it is currently bound to.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;

class TeacherFollowClickListener implements View.OnClickListener {

    final TeacherListAdapter adapter;
    final TeacherAllViewHolder holder;

    TeacherFollowClickListener(TeacherListAdapter adapter, TeacherAllViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) holder.followCheck.getTag();
        adapter.followListener.onGuanzhuClick(holder.followCheck, position);
    }

}

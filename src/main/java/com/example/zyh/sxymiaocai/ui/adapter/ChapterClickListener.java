/*
 * Handles a click on one chapter's checkbox in ChapterSelectAdapter: it greys the row label, locks
 * the box, records the box's checked state under the row position, then asks the adapter's
 * DownOneListener to download that position.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

class ChapterClickListener implements View.OnClickListener{

    final ChapterSelectAdapter owner;
    final VodDownloadViewHolder holder;
    final int position;

     ChapterClickListener(final ChapterSelectAdapter owner, final VodDownloadViewHolder holder, final int postion) {

        this.owner = owner;
        this.holder = holder;
        this.position = postion;
    }

    @Override
    public void onClick(View v) {

        CheckBox ck = ((CheckBox) v);
        holder.endText.setTextColor(Color.rgb(153, 153, 153));
        // The box is locked right after the click, so a chapter cannot be queued twice from the
        // same bound row.
        ck.setClickable(false);
        owner.checkedStates.put(position, ck.isChecked());
        owner.downOneListener.downOne(position);
    }
}

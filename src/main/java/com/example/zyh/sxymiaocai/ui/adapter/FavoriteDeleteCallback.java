/*
 * Handles the server reply to the delete request sent by FavoriteAdapter.deleSelected. When the
 * result is "true", it removes every selected entry from the adapter's list in place. It then
 * updates the static views of MyshoucangActivity and returns the adapter to non-edit mode.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.MyshoucangActivity;
import com.example.zyh.sxymiaocai.ui.entity.MyShoucangListEntity;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

import java.util.Iterator;

class FavoriteDeleteCallback extends JsonCallback<SimpleResponse> {

    final FavoriteAdapter owner;

    FavoriteDeleteCallback(FavoriteAdapter _adapter) {
        owner = _adapter;
    }

    @Override
    public void onError() {
        // A network failure only shows the netErr toast, and the list and selections stay as they
        // were.
        Toast.makeText(owner.context, R.string.netErr, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The server's message is shown for every reply, whether deletion succeeded or not.
        Toast.makeText(owner.context, response.getMessage(), Toast.LENGTH_SHORT).show();
        if ("true".equals(response.getResult())) {
            // Removal goes through the iterator so the list can change while it is walked, and it
            // picks entries by their selected flag, not by checkedPositions.
            for (Iterator iterator = owner.pages.iterator(); iterator.hasNext(); ) {
                MyShoucangListEntity.DataBean.PageBean pageBean = (MyShoucangListEntity.DataBean.PageBean) iterator.next();
                if (pageBean.isSelected()) {
                    iterator.remove();
                }
            }
            // When no entries remain, the empty-state text is shown and the edit button is hidden.
            if (owner.pages.size() == 0) {
                MyshoucangActivity.emptyTextView.setText(R.string.wushoucang);
                MyshoucangActivity.emptyTextView.setVisibility(View.VISIBLE);
                MyshoucangActivity.editTextView.setVisibility(View.GONE);
            }
            MyshoucangActivity.editTextView.setText("编辑");
            MyshoucangActivity.bottomBarLayout.setVisibility(View.GONE);
            // setCBshow(false) already clears selections and requests a refresh; the clear and
            // notify that follow repeat those steps.
            owner.setCBshow(false);
            owner.checkedPositions.clear();
            owner.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {

    }
}

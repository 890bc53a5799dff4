/*
 * Receives the reply to the delete request sent by WatchHistoryAdapter.removeData and reports the
 * outcome in a toast. On a "true" result it leaves edit mode and empties the selection. If the
 * adapter's list is then empty, it swaps the list for the empty message and hides the edit button.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.GuankanjlActivity;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

/**
 * Handles the delete-history reply; on success it resets the edit state of the GuankanjlActivity
 * that holds the adapter.
 */
class DeleteHistoryCallback extends JsonCallback<SimpleResponse> {
    final WatchHistoryAdapter adapter;

    DeleteHistoryCallback(WatchHistoryAdapter adapter) { this.adapter = adapter;
    }

    @Override
    public void onError() {
        // On a network error, the selection and edit mode stay as they were.
        Toast.makeText(adapter.context, R.string.netErr,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The result is compared as the string "true"; any other value, including null, counts as
        // failure.
        if("true".equals(response.getResult())){
            GuankanjlActivity screen = (GuankanjlActivity) adapter.context;
            // Only shows the refresh spinner. SwipeRefreshLayout does not call its refresh
            // listener for a programmatic setRefreshing.
            screen.swipeLayout.setRefreshing(true);
            screen.editButton.setText("编辑");
            screen.editBar.setVisibility(View.GONE);
            adapter.setIsShow(false);
            adapter.selectedMap.clear();
            // Checks the list as the adapter currently holds it; this callback removes no entries
            // itself.
            if(adapter.pages.size()==0){
                screen.listView.setVisibility(View.GONE);
                screen.emptyText.setText(R.string.wuguankanjl);
                screen.emptyText.setVisibility(View.VISIBLE);
                screen.editButton.setVisibility(View.GONE);
            }
            Toast.makeText(adapter.context, "删除观看记录成功!",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(adapter.context, "删除观看记录失败!",Toast.LENGTH_SHORT).show();
        }

    }

}

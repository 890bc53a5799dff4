/*
 * Handles the server reply to unfollowing a teacher from MyGuanzhuAdapter. On the fixed token
 * message it shows DialogUtil's popup and clears stored user data without touching the list.
 * Otherwise a true result removes the item, shows a toast and reveals emptyView once the list is
 * empty, while any other result toasts failure. Both of those branches refresh the adapter.
 * Network errors toast netErr.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.FollowListResponse;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class CancelAttentionCallback extends JsonCallback<SimpleResponse> {
        final MyGuanzhuAdapter adapter;
        final FollowListResponse.FollowPage.FollowItem item;

            CancelAttentionCallback(final MyGuanzhuAdapter adapter, final FollowListResponse.FollowPage.FollowItem item) {
                this.adapter = adapter;
                this.item = item;
            }

            public void onSuccess(final SimpleResponse response) {
                if("token无效或已过期".equals(response.getMessage())){
                    DialogUtil.popDialog(adapter.context);
                    adapter.userStorage.clearData();
                }else {
                    if ("true".equals(response.getResult())) {
                        // Removing by item rather than by index still hits the right entry if rows
                        // shifted between the click and the reply.
                        adapter.items.remove(item);
                        Toast.makeText(adapter.context, "取消关注成功", Toast.LENGTH_SHORT).show();
                        if (adapter.items.size() == 0) {
                            adapter.emptyView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Toast.makeText(adapter.context, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            public void onError() {
                Toast.makeText(adapter.context, R.string.netErr, Toast.LENGTH_SHORT).show();
            }

            public void onFinish() {
            }
}

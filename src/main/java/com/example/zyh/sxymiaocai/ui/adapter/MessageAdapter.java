/*
 * Shows the user's received messages in a ListView, with an optional checkbox on each row for
 * batch deletion. Each message carries its own checked flag, and checkedMap tracks the positions
 * of checked rows so MessageCheckListener can choose the select-all label. setShow, checkAll and
 * the listener keep the two stores in step. deleteChecked reads only the per-item flags to build
 * the id list, and MessageDeleteCallback handles the reply by leaving edit mode.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.MessageListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, but the constructor and setData replace it with whatever they are
     * given, including null.
     */
    List<MessageListResponse.MessagePage.MessageItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * 列表中checkbox是否显示
     */
    private boolean showCheck = false;

    /**
     * Maps each checked row position to true; its size is compared with items.size() to choose the
     * select-all label.
     */
    Map<Integer, Boolean> checkedMap = new HashMap<>();

    PreferenceHelper session;

    Context context;

    public MessageAdapter(Context context, List<MessageListResponse.MessagePage.MessageItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        session = new PreferenceHelper(context);
    }

    public void setData(List<MessageListResponse.MessagePage.MessageItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    /**
     * Hiding checkboxes unchecks every item and empties checkedMap. items must not be null here.
     */
    public void setShow(boolean visible) {
        showCheck = visible;
        if (!visible) {
            checkedMap.clear();
            for (MessageListResponse.MessagePage.MessageItem item : items) {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every item and adds or removes each position, e.g. checking 4 items
     * leaves keys 0 to 3.
     */
    public void checkAll(boolean allChecked) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MessageListResponse.MessagePage.MessageItem item = items.get(i);
                if (allChecked) {
                    item.setChecked(true);
                    checkedMap.put(i, true);
                } else {
                    item.setChecked(false);
                    checkedMap.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Collects the ids of items whose flag is set into a comma-joined string, e.g. ids 7 and 9
     * give "7,9" once the trailing comma is dropped. An empty string means nothing was checked,
     * and only a toast is shown.
     */
    public void deleteChecked() {
        if (items != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    buffer.append(items.get(i).getId() + ",");
                }
            }
            String allSelected = buffer.toString();
            if ("".equals(allSelected)) {
                Toast.makeText(context, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
            } else {
                allSelected = allSelected.substring(0, allSelected.length() - 1);
                RequestParams params = new RequestParams();
                // The user id is read from preferences under the key "uid".
                params.addParam("user_id", session.getData("uid"));
                params.addParam("id", allSelected);
                new HttpRequest(
                        true,
                        "https://app.example/api/delAppMsgReceive",
                        params,
                        new MessageDeleteCallback(this)
                ).doNet();
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MessageListResponse.MessagePage.MessageItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        // One MessageHolder is created per inflated row view and is reused through the view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_lv_xiaoxi_acti, viewGroup, false);
            view.setTag(new MessageHolder(view));
        }
        MessageHolder holder = (MessageHolder) view.getTag();
        bindView(index, holder);
        return view;
    }

    private void bindView(int index, MessageHolder holder) {
        MessageListResponse.MessagePage.MessageItem item = getItem(index);
        if (showCheck) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // While checkboxes are hidden, binding resets the item's flag, so showing them again
            // starts every row unchecked.
            item.setChecked(false);
        }

        // The tag and a new listener are set before the setChecked call below, so any change event
        // it fires goes to this row's listener with the right position and item, not to one left
        // on a recycled view.
        holder.checkBox.setTag(index);
        holder.checkBox.setOnCheckedChangeListener(new MessageCheckListener(this,
                item));
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getAddTime());
        holder.infoView.setText(item.getContent().trim());

        // This setChecked can fire the listener just attached, which writes the same value back
        // into the item and updates checkedMap for this position.
        holder.checkBox.setChecked(item.isChecked());
    }

    protected class MessageHolder {
        private CheckBox checkBox;
        private TextView titleView, timeView, infoView;

        public MessageHolder(View convertView) {
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_check_xiaoxi_acti);
            titleView = (TextView) convertView.findViewById(R.id.tv_title_xiaoxi_acti);
            timeView = (TextView) convertView.findViewById(R.id.tv_time_xiaoxi_acti);
            infoView = (TextView) convertView.findViewById(R.id.tv_info_xiaoxi_acti);
        }
    }
}

/*
 * Binds account transaction records into rows of item_lv_zichan_acti and switches the
 * ZichanzxActivity screen between its list and an empty-state message. The empty check runs once
 * in the constructor and again before each setData. It writes to static views on ZichanzxActivity,
 * so those views must already exist whenever the adapter is built or refreshed. Each row shows a
 * label chosen by card type, the amount and the creation time.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.ZichanzxActivity;
import com.example.zyh.sxymiaocai.ui.entity.AccountSummaryResponse.AccountHistoryPage.AccountTrxRecord;

import java.util.List;

public class CardRecordAdapter extends BaseListAdapter {


    public CardRecordAdapter(Context mContext,List datas) {
        super(mContext, datas);
        // This cast checks nothing at runtime. A list holding other item types only fails later,
        // at the cast in initViews.
        shownotices((List<AccountTrxRecord>)datas);
    }

    public void shownotices(List<AccountTrxRecord> mResponseList) {
        // A null list and an empty list are handled the same way: the no-record text shows and the
        // stats block is hidden. The list becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (null == mResponseList || mResponseList.size() == 0) {
            ZichanzxActivity.emptyView.setText(R.string.wuxiaofeijilu);
            ZichanzxActivity.emptyView.setVisibility(View.VISIBLE);
            ZichanzxActivity.statsLayout.setVisibility(View.GONE);
            ZichanzxActivity.listView.setVisibility(View.INVISIBLE);
        }else {
            ZichanzxActivity.emptyView.setVisibility(View.GONE);
            ZichanzxActivity.statsLayout.setVisibility(View.VISIBLE);
            ZichanzxActivity.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(List data) {
        // Updates the empty-state views before the base class takes the new list.
        shownotices((List<AccountTrxRecord>)data);
        super.setData(data);
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        return new ConsumeAssetViewHolder(convertView);
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_zichan_acti;
    }

    @Override
    public void initViews(int position, Object item, ViewHolder viewholder) {
        ConsumeAssetViewHolder holder = (ConsumeAssetViewHolder) viewholder;
        AccountTrxRecord record = (AccountTrxRecord) item;
        // Any other card type sets no label here. TH199 and TH999 build the same text from the
        // amount; for example, an amount of 199 gives 在线消费199特惠课程套餐.
        if ("MONTHCARD".equals(record.getCardType())) {
            holder.nameText.setText("在线消费VIP月卡");
        } else if ("YEARCARD".equals(record.getCardType())) {
            holder.nameText.setText("在线消费VIP年卡");
        } else if ("TH199".equals(record.getCardType())) {
            holder.nameText.setText("在线消费" + record.getTrxAmount() + "特惠课程套餐");
        } else if ("TH999".equals(record.getCardType())) {
            holder.nameText.setText("在线消费" + record.getTrxAmount() + "特惠课程套餐");
        }

        holder.amountText.setText("￥ "+record.getTrxAmount());
        // Concatenating with an empty string turns the time into text, whatever its type.
        holder.timeText.setText(record.getCreateTime()+"");
    }
}

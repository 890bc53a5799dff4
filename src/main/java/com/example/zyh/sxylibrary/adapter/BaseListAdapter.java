package com.example.zyh.sxylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter that inflates setRootLayout() once per row, keeps its view holder in the row's tag
 * and binds each item through initViews.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends android.widget.BaseAdapter {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    protected Context context;
    /**
     * May be null; getCount then reports 0, so getView and getItem are not reached for an empty
     * adapter.
     */
    protected List<T> datas;

    public BaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Takes the new list and redraws.
     */
    public void setData(List<T> datas) {
        // The list is kept as given, so later changes to it show only after another
        // notifyDataSetChanged.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside the list; the list view asks only for positions below
        // getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row reused by the list view already carries its holder in its tag, so only new rows
        // are inflated and looked up.
        VH holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the root its layout params from
            // the parent's type.
            convertView = LayoutInflater.from(context).inflate(setRootLayout(), parent, false);
            holder = createHolder(convertView);
            // The tag must stay the holder; replacing it makes the cast below fail on reuse.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Runs for every shown row, new or reused, so it must set every view state it depends on.
        initViews(position, getItem(position), holder);
        return convertView;
    }

    // Subclasses name their holder factory createHolder, createViewHolder or newHolder: each
    // default hands on to the next, so overriding any one of them is enough.
    protected VH createHolder(View convertView) {
        return createViewHolder(convertView);
    }

    protected VH createViewHolder(View convertView) {
        return newHolder(convertView);
    }

    protected VH newHolder(View convertView) {
        // Reached only when a subclass overrides none of the three factories.
        throw new UnsupportedOperationException("no view holder for " + getClass().getName());
    }

    /**
     * The layout resource inflated for each new row.
     */
    public abstract int setRootLayout();

    /**
     * Binds one item into its row; reused rows keep whatever the previous item left.
     */
    public abstract void initViews(int position, T item, VH holder);

    /**
     * Holds the looked-up views of one row.
     */
    public static class ViewHolder {
        public ViewHolder(View itemView) {
        }
    }

    public static class BaseViewHolder extends ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}

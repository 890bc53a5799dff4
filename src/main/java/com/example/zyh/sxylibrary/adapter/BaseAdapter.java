package com.example.zyh.sxylibrary.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The list adapter for subclasses that make their view holders in newViewHolder.
 */
public abstract class BaseAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseListAdapter<T, VH> {

    /**
     * Subclasses pass the items and context on unchanged; BaseListAdapter keeps the list itself,
     * not a copy.
     */
    public BaseAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * Routes holder creation to newViewHolder, so BaseListAdapter's own factory chain is never
     * consulted for these subclasses.
     */
    @Override
    protected VH createHolder(View convertView) {
        return newViewHolder(convertView);
    }

    /**
     * Called once per inflated row with that row's root view; the holder it returns is kept in the
     * row's tag.
     */
    protected abstract VH newViewHolder(View view);
}

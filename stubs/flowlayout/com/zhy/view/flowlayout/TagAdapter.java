// Stand-in for FlowLayout (com.zhy.view.flowlayout): the TagAdapter that makes each tag's view.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/** Holds the tag data; the subclass builds each tag's view and says which start selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    /**
     * Array only here; the library's adapter also takes a List.
     */
    public TagAdapter(T[] datas) {
        this.datas = Arrays.asList(datas);
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag starts out selected when the tags are (re)built. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    /** Rebuilds the tags of the layout showing this adapter, selection back to its start. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.build();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}

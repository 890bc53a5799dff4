// Stand-in for FlowLayout's TagFlowLayout (com.zhy.view.flowlayout): tags that a click selects.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows one tag per adapter item. A click toggles the tag: with a max of one a new tag replaces
 * the selected one, with a larger max a tag past it stays unselected; -1 (the default) has no max.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    /**
     * Selection lives only in this set. The library also exposes it through getSelectedList and
     * reports changes to an OnSelectListener; this stub offers neither.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnTagClickListener tagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        build();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void build() {
        removeAllViews();
        selected.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            MarginLayoutParams lp;
            if (tag.getLayoutParams() instanceof MarginLayoutParams) {
                lp = new MarginLayoutParams((MarginLayoutParams) tag.getLayoutParams());
            } else {
                lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * density);
                lp.setMargins(margin, margin, margin, margin);
            }
            final TagView tagView = new TagView(getContext(), tag);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tagView, position);
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView, lp);
            if (adapter.setSelected(i, item)) {
                tagView.setChecked(true);
                selected.add(i);
            }
        }
    }

    private void toggle(TagView tagView, int position) {
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selected.remove(position);
            return;
        }
        if (maxSelectCount == 1 && selected.size() == 1) {
            Integer previous = selected.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            selected.clear();
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        }
        tagView.setChecked(true);
        selected.add(position);
    }
}

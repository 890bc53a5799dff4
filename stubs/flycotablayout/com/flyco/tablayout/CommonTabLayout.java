// Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout): tabs built from entities.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** One tab per entity; a click selects the tab and reports it to the select listener. */
public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty list is accepted here and leaves no tab selected (current becomes -1). The
     * library's setTabData throws IllegalStateException for an empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        entities = new ArrayList<>(tabEntities);
        removeAllViews();
        for (CustomTabEntity entity : entities) {
            addTab(entity.getTabTitle());
        }
        setCurrentTab(Math.min(current, entities.size() - 1));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        select(position);
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity entity = entities.get(i);
            int icon = i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    @Override
    void onTabClick(int position) {
        if (position != current) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }
}

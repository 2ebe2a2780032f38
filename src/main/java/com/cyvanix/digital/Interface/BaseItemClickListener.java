/*
 * Base adapter listener that filters rapid repeat clicks through AntiShakeUtils. Accepted item and
 * child clicks go to single-click hooks that do nothing by default. Each accepted click first
 * passes its view to statisticsEvent. Subclasses override the hooks rather than the interface
 * methods, so the filtering stays in place.
 */
package com.cyvanix.digital.Interface;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.AntiShakeUtils;

public abstract class BaseItemClickListener implements OnItemClickListener, OnItemChildClickListener {

    /**
     * item 单击事件
     */
    public void onItemSingleClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    /**
     * item child 单击事件
     */
    public void onItemChildSingleClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * item单击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A rejected click returns early, so neither statisticsEvent nor the hook runs.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        statisticsEvent(view);
        onItemSingleClick(adapter, view, position);
    }

    /**
     * item child 单击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        statisticsEvent(view);
        onItemChildSingleClick(adapter, view, position);
    }


    protected void statisticsEvent(View v) {
        try {
            // Reads the tag stored under R.id.eventId without using it. Any exception is printed
            // and swallowed, so the click still reaches its hook.
            v.getTag(R.id.eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

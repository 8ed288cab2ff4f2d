/*
 * Adds no behaviour to GridLayoutManager; it only passes span count, orientation and the reverse
 * flag to the parent constructor.
 */
package com.my089.widgets.pictureselector;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局管理器，用于放在可滚动父布局中、高度随内容的RecyclerView（RecyclerView自己按内容测量）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

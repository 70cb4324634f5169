// Stand-in for XRecyclerView 1.5 (com.jcodecraeer:xrecyclerview), not served here: a LinearLayoutManager for a
// list inside a scroll view, whose RecyclerView takes the height of all its items.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}

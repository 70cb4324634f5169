// Stand-in for ConvenientBanner 2.1 (com.bigkoo:convenientbanner), not served here: the holder of one banner
// page; it finds its views in initView and shows its item in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}

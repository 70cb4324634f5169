/*
 * Caches child views of a RecyclerView item: findViewById checks a SparseArray keyed by view id
 * before searching itemView, and subclasses fill those views in setData.
 */
package cn.com.dorbedor.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  缓存 itemView 中查找过的子View
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{
    private SparseArray<View> mViews;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * An id missing from the layout caches null, which counts as a miss, so it is searched again
     * each time.
     */
    public <T extends View> T findViewById(int viewId){
        View view = mViews.get(viewId);
        if (view != null){
            return (T)view;
        }

        view =  itemView.findViewById(viewId);
        mViews.put(viewId, view);
        return (T)view;
    }

    public abstract void setData(T data);
}

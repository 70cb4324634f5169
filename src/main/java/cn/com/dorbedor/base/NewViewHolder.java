/*
 * Holds one RecyclerView row and caches its child views by id, so each findViewById runs once per
 * id. setText goes through that lookup and returns the holder for chaining.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的一项：缓存查找过的子 View
 */
public class NewViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public NewViewHolder(Context context, View itemView) {
        super(itemView);
        this.mConvertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that found nothing is stored as null and is therefore tried again next time.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the view's class, or the assignment
        // fails with a ClassCastException.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public NewViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}

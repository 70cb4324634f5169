/*
 * A generic RecyclerView adapter that inflates one item layout for every row, wraps it in a
 * NewViewHolder and passes each row's item to the subclass's convert for binding. The adapter
 * holds the caller's list itself: setDatas swaps it, AppendDatas adds to it, and both refresh all
 * rows.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类只需实现 convert 绑定一项
 */
public abstract class NewCommonAdapter<T> extends RecyclerView.Adapter<NewViewHolder> {

    private Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public NewCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    public void setDatas(List<T> datas) {
        // Keeps the caller's list reference, so changes the caller makes to it show after the next
        // notify; null is allowed and shows zero rows.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void AppendDatas(List<T> datas) {
        // Null input is ignored; a null list is first replaced by an empty ArrayList, so appending
        // still works after setDatas(null).
        if (datas != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public NewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        return new NewViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(NewViewHolder holder, int position) {
        convert(holder, holder.getConvertView(), mDatas.get(position), position);
    }

    public abstract void convert(NewViewHolder holder, View convertView, T item, int position);
}

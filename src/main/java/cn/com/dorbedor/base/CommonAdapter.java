/*
 * Base adapter for ListView and GridView. getView reuses or inflates a row through ViewHolder,
 * lets an optional layout listener adjust the row, and then passes it to the subclass's convert
 * with the item at that position.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 通用适配器：子类只需实现 convert 绑定一项
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    private LayoutConvertViewListener layoutListener;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    public void setDatas(List<T> datas) {
        // Replaces the list reference without notifying; the caller has to refresh the view.
        this.mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get reuses the holder tagged on convertView or inflates mItemLayoutId.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        View itemView = holder.getConvertView();
        if (layoutListener != null) {
            // Runs on every call, for reused rows as well, before convert fills the row.
            layoutListener.onLayout(itemView);
        }
        convert(holder, itemView, getItem(position), position);
        return itemView;
    }

    public abstract void convert(ViewHolder holder, View convertView, T item, int position);

    /**
     * 每项绑定前调整其布局（如按屏宽设宽高）
     */
    public void setOnLayoutListener(LayoutConvertViewListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface LayoutConvertViewListener {
        void onLayout(View layoutView);
    }
}

/*
 * Row holder for CommonAdapter. It inflates a layout once and tags the root view with itself, and
 * get reads that tag back so that a recycled convertView keeps its holder. Child views are looked
 * up by id once and cached. The setters and show/hide use that lookup and return the holder for
 * chaining.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter 的一项：缓存查找过的子 View
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what get checks for; another tag set on the root forces a fresh inflate.
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 上的 ViewHolder；convertView 的 tag 被改作他用时重新创建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        // Covers both a null convertView and one tagged with something else.
        return new ViewHolder(context, parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        // Loads through the Universal Image Loader singleton with the given options.
        ImageLoader.getInstance().displayImage(url, view, options);
        return this;
    }

    public ViewHolder show(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder hide(int viewId) {
        // GONE also removes the view from layout, not only from sight.
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}

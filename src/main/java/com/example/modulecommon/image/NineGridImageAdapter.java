/*
 * Feeds a list of image URLs to NineGridView. getCount and getItem answer from the list, and
 * getView makes or reuses an ImageView and starts a Glide load into it. The constructor fixes the
 * decode size once, at a third of the screen width minus fixed margins. Every cell shares those
 * RequestOptions and the supplied transition.
 */
package com.example.modulecommon.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.modulecommon.view.NineGridView;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class NineGridImageAdapter implements NineGridView.Adapter<String> {

    /**
     * May be null; getCount and getItem allow for that. getView indexes it directly, so it needs a
     * non-null list and an in-range index.
     */
    private List<String> items;

    private Context context;

    private RequestOptions requestOptions;

    private DrawableTransitionOptions transition;


    @SuppressLint("CheckResult")
    public NineGridImageAdapter(Context context, RequestOptions requestOptions, DrawableTransitionOptions transition, List<String> items) {
        this.context = context;
        this.transition = transition;
        this.items = items;
        // Screen width less two 4dp margins and 54dp. Example: 1080px at 3x density gives 1080 -
        // 24 - 162 = 894, so each cell is 298px square.
        int screen_width = (ScreenUtils.getScreenWidth(context) - ConvertUtils.dp2px(4.0F) * 2 - ConvertUtils.dp2px(54.0F));
        int ivWidth = screen_width / 3;

        // Glide is asked to decode every image at ivWidth by ivWidth, whatever the source size.
        requestOptions = requestOptions
                .override(ivWidth, ivWidth);    //调整图片的大小;

        this.requestOptions = requestOptions;


    }

    @Override
    public View getView(int index, View convertView) {
        ImageView iv;
        // A new view gets a light grey background, shown until the image arrives, and a width that
        // fills the cell. A recycled convertView keeps that setup and only gets a new load, which
        // replaces Glide's earlier request on the same view.
        if (convertView == null) {
            iv = new ImageView(context);
            iv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            iv = (ImageView) convertView;
        }

        String url = items.get(index);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(transition)
                .into(iv);

        return iv;
    }

    @Override
    public String getItem(int index) {
        String url = null;
        // A null list or an index past the end yields null instead of throwing. The index must not
        // be negative.
        if (items != null && index < items.size()) {
            url = items.get(index);
        }
        return url;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


}

package com.example.modulecommon.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.r_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.resource.drawable.c_2;
import com.bumptech.glide.s.h_2;
import com.example.modulecommon.view.NineGridView;
import com.luck.picture.lib.z0.k_2;

import java.util.List;

public class NineGridImageAdapter implements NineGridView.Adapter<String> {

    private List<String> items;

    private Context context;

    private h_2 requestOptions;

    private c_2 transition;


    @SuppressLint("CheckResult")
    public NineGridImageAdapter(Context context, h_2 requestOptions, c_2 transition, List<String> items) {
        this.context = context;
        this.transition = transition;
        this.items = items;
        int screen_width = (k_2.c(context) - r_2.n(4.0F) * 2 - r_2.n(54.0F));
        int ivWidth = screen_width / 3;

        requestOptions = requestOptions
                .D0(ivWidth, ivWidth);    //调整图片的大小;

        this.requestOptions = requestOptions;


    }

    @Override
    public View getView(int index, View convertView) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(context);
            iv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            iv = (ImageView) convertView;
        }

        String url = items.get(index);
        d_2.D(context)
                .c(url)
                .a(requestOptions)
                .L1(transition)
                .q1(iv);

        return iv;
    }

    @Override
    public String getItem(int index) {
        String url = null;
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

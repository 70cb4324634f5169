/*
 * A SimplePagerTitleView subclass that adds nothing beyond exposing the base class's context
 * constructor.
 */
package com.example.modulecommon.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 顶部标签栏的标题：选中与未选中两种文字颜色
 */
public class MyPagerTv extends SimplePagerTitleView {

    public MyPagerTv(Context context) {
        super(context);
    }
}

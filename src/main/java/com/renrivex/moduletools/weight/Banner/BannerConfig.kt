/*
 * Settings a banner reads besides its adapter: looping, item alignment, margin, width, context.
 */
package com.renrivex.moduletools.weight.Banner

import android.content.Context

interface BannerConfig : BannerViewAdapter {

    val isInfinite: Boolean

    val itemViewAlign: Int

    val itemViewMargin: Int

    val itemViewWidth: Int

    val context: Context;
}

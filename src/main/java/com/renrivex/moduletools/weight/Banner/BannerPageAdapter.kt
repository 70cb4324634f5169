/*
 * Adapter combining item binding with page selection; createView, isAutoPlay and onPageSelected
 * default to null, false and no-op.
 */
package com.renrivex.moduletools.weight.Banner

import android.content.Context
import android.view.View

interface BannerPageAdapter : PageSelectListener, BannerViewAdapter {

    fun createView(context: Context): View? = null

    val isAutoPlay: Boolean
        get() = false

    override fun onPageSelected(position: Int) {}
}

/*
 * Creates item views and binds each to a position among count items.
 */
package com.renrivex.moduletools.weight.Banner

import android.content.Context
import android.view.View

interface BannerViewAdapter {

    fun bindView(view: View, position: Int)

    fun createItemView(context: Context): View

    val count: Int
}

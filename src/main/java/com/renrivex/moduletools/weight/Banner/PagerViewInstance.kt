/*
 * Operations a pager view exposes: data refresh, page listener, current and real positions, smooth
 * mode, per-page hold time, and starting auto-play.
 */
package com.renrivex.moduletools.weight.Banner

interface PagerViewInstance {

    fun notifyDataSetChanged()

    fun setOnPageChangeListener(pageChangeListener: PageSelectListener)

    fun setCurrentPosition(position: Int)

    val currentPosition: Int

    fun getRealPosition(position: Int): Int

    fun setSmoothMode(limitFront: Boolean)

    fun setPageHoldInMillis(holdIn: Int)

    fun startAutoPlay()
}

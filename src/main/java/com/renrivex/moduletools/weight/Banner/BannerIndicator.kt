/*
 * Contract for a page indicator shown, hidden and fed page-count data.
 */
package com.renrivex.moduletools.weight.Banner

interface BannerIndicator {

    fun show()

    fun hide()

    fun setIndicator(count: BannerIndicatorData)
}

/*
 * Page count and current index that an indicator draws from.
 */
package com.renrivex.moduletools.weight.Banner

interface BannerIndicatorData {

    val count: Int

    val currentIndex: Int
}

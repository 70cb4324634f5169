/*
 * Exposes a single PagerViewInstance to whoever holds the provider.
 */
package com.renrivex.moduletools.weight.Banner

interface PagerViewProvider {

    val pagerView: PagerViewInstance
}

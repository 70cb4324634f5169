/*
 * Callback receiving the position of a newly selected page.
 */
package com.renrivex.moduletools.weight.Banner

interface PageSelectListener {

    fun onPageSelected(position: Int)
}

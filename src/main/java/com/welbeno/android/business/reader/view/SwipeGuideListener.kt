/*
 * Callback that SlideGuiderView invokes each time its guide overlay is touched.
 */
package com.welbeno.android.business.reader.view

interface SwipeGuideListener {
    fun onGuideTouched()
}

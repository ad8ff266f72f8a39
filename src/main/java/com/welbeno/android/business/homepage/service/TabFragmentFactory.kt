/*
 * Declares a factory that reports which TabInfo values it supports and builds a Fragment for them.
 */
package com.welbeno.android.business.homepage.service

import androidx.fragment.app.Fragment
import com.welbeno.android.business.homepage.animation.TabInfo

/**
 * 根据 tab 信息创建对应的 Fragment
 */
interface TabFragmentFactory {
    fun createFragment(tabInfo: TabInfo): Fragment

    fun isSupported(tabInfo: TabInfo): Boolean
}

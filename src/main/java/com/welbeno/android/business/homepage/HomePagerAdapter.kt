/*
 * Supplies ViewPager2 with one page per home tab, taking the page count from TabProviderManager's
 * tab list and building each page's Fragment through TabProviderManager.createTabFragment, with a
 * plain Fragment when it returns null. Built fragments are kept in a position-keyed SparseArray
 * and returned again for the same position. A channel recorded with setTabSwitchTarget reaches a
 * page only if set before that page is first built.
 */
package com.welbeno.android.business.homepage

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.listener.PositionListener
import com.welbeno.android.business.homepage.tab.TabProviderManager

/**
 * 主页面 ViewPager2 适配器
 *
 * 负责管理各个 Tab 的 Fragment 创建和缓存
 */
class HomePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private val fragments = SparseArray<Fragment>()
    private val tabSwitchTargets = mutableMapOf<Int, Int>() // pageIndex -> channel

    override fun getItemCount(): Int {
        return TabProviderManager.getHomeTabs().size
    }

    override fun createFragment(position: Int): Fragment {
        return getOrCreateFragment(position)
    }

    /**
     * 获取或创建指定位置的 Fragment
     */
    fun getOrCreateFragment(position: Int): Fragment {
        val tab = TabProviderManager.getHomeTabs()[position]
        // 检查是否已存在
        val existing = fragments.get(position)
        if (existing != null) return existing
        // 提供者未返回 Fragment 时使用空 Fragment
        val fragment = TabProviderManager.createTabFragment(tab) ?: Fragment()

        // 传递 switch_tab 参数（启动 channel）
        if (fragment is PositionListener) {
            // Only PositionListener fragments with a recorded channel get arguments; for example
            // setTabSwitchTarget(1, 3) before page 1 is built gives it switch_tab = 3, while
            // setting it later leaves the cached fragment unchanged.
            tabSwitchTargets[position]?.let { channel ->
                val args = Bundle().apply {
                    putInt("switch_tab", channel)
                }
                fragment.arguments = args
            }
        }

        fragments.put(position, fragment)
        return fragment
    }

    /**
     * 设置Tab切换的目标 channel
     */
    fun setTabSwitchTarget(position: Int, targetChannel: Int) {
        tabSwitchTargets[position] = targetChannel
    }
}

/*
 * Horizontal bar that adds one equal-width HomeTabView for each tab TabProviderManager gives a
 * config for. It tracks selectedTab and keeps each view's selected look in step on both clicks and
 * programmatic selection. A click first notifies OnTabChangeListener with the old and new tab,
 * then restyles the views. While the bar is attached, ClickFlag events from MessageBus set
 * enableClick, which can suppress clicks.
 */
package com.welbeno.android.business.homepage.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.event.ClickFlag
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber

class HomePageTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val tabs: MutableList<HomeTab> = mutableListOf()

    /**
     * Holds one view per tab that had a config, in tab order; its indexes line up with tabs only
     * when every tab got a config.
     */
    private val tabViews: MutableList<HomeTabView> = mutableListOf()

    private var selectedTab: HomeTab? = null

    private var onTabChangeListener: OnTabChangeListener? = null

    var enableClick = false;

    init {
        populateTabs()

        // Clicks are enabled once the views exist; later changes come only from ClickFlag events.
        enableClick = true
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener?) {
        onTabChangeListener = listener
    }

    private fun populateTabs() {
        tabs.clear()
        tabs.addAll(TabProviderManager.getHomeTabs())


        addTabViews()
    }

    private fun addTabViews() {


        tabs.forEachIndexed { index, homeTab ->
            val tabConfig = TabProviderManager.getTabConfig(homeTab)

            tabConfig?.let {
                val homeTabView = HomeTabView(context).apply {
                    bindTab(tabConfig)

                    setContentClickListener { view ->
                        if (!enableClick) {
                            return@setContentClickListener
                        }

                        // The old selection is saved before it is overwritten so the listener
                        // receives both; clicking the selected tab again passes the same tab
                        // twice.
                        val tmpTab = selectedTab

                        selectedTab = tabs[index]

                        onTabChangeListener?.onTabChanged(tmpTab, selectedTab)

                        applySelected(true)

                        // Every other view is deselected, compared by reference against this view.
                        tabViews.forEach { otherTabView ->
                            if (otherTabView != this) {
                                otherTabView.applySelected(false)
                            }
                        }
                    }
                }


                // Zero width with weight 1 gives each tab an equal share of the bar.
                this.addView(homeTabView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))

                tabViews.add(homeTabView)
            }
        }
    }

    fun selectTabAt(index: Int): HomeTab? {
        if (index < tabs.size && index >= 0) {

            selectedTab = tabs[index]

            val selectedTabView: HomeTabView = tabViews[index]

            tabViews.forEach {
                it.applySelected(it == selectedTabView)
            }

            return selectedTab
        } else {
            // An out-of-range index returns the first tab but changes neither selectedTab nor any
            // view.
            return tabs[0]
        }
    }

    fun isSelectedTab(homeTab: HomeTab) = selectedTab == homeTab

    fun selectTab(tab: HomeTab): HomeTab? {
        val index = tabs.indexOf(tab)
        if (index == -1) {
            return null
        }

        selectedTab = tab

        // Only the target view is restyled; views selected earlier keep their selected look.
        tabViews[index].applySelected(true)

        return selectedTab
    }


    fun getTabView(tab: HomeTab): HomeTabView? {
        val index = tabs.indexOf(tab)

        if (index == -1) {
            return null
        }

        return tabViews[index]
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach emptied tabViews; the tab views are still the children, in tab order.
        if (tabViews.isEmpty()) (0 until childCount).mapNotNullTo(tabViews) { getChildAt(it) as? HomeTabView }
        MessageBus.register(this)
    }

    @Subscriber
    fun onEvent(event: ClickFlag) {
        // ClickFlag events switch click handling on or off.
        enableClick = event.isClicked()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // tabViews is emptied on detach and filled again from the children on attach.
        tabViews.clear()
        MessageBus.unregister(this)
    }
}

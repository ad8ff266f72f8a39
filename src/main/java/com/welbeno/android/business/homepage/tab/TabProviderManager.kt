/*
 * Resolves bottom-tab fragments by tab name from the configs HomeTabProvider returns. It creates
 * each known provider once and caches it. Fragment creation and the visibility check both pass the
 * tab's config, which may be null, to the provider. On first use the object checks that there are
 * at least three tabs and that no two share a tab name, and throws otherwise.
 */
package com.welbeno.android.business.homepage.tab

import com.welbeno.android.business.bookshelf.factory.BookshelfTabFactory
import com.welbeno.android.business.feed.service.HomeTabFragmentFactory
import com.welbeno.android.business.homepage.animation.AnimationConfig
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.TabFragmentProvider
import com.welbeno.android.business.profile.service.ProfileTabProvider

object TabProviderManager {

  init {
    // This runs before tabCache below is initialised, so the check must not touch the cache.
    checkProviders()
  }

  private val tabCache: MutableMap<String, TabFragmentProvider> = mutableMapOf()

  fun getTabProvider(tabName: String): TabFragmentProvider? {
    if (tabCache.containsKey(tabName)) {
      return tabCache[tabName]
    }
    val provider: TabFragmentProvider? = when (tabName) {
      "me" -> ProfileTabProvider()
      "library" -> BookshelfTabFactory()
      "comic" -> HomeTabFragmentFactory()
      else -> {
        // Unknown names return null and are not cached, so each lookup for them runs the when
        // again.
        null
      }
    }
    provider?.let {
      tabCache[tabName] = it
    }
    return provider
  }

  fun getHomeTabs(): List<HomeTab> {
    return HomeTabProvider.getConfigs().mapNotNull {
      it.tab
    }
  }

  fun createTabFragment(homeTab: HomeTab): androidx.fragment.app.Fragment? {
    return getTabProvider(tabName = homeTab.tabName)?.createFragment(getTabConfig(homeTab))
  }

  fun getTabConfig(homeTab: HomeTab): AnimationConfig? {
    return HomeTabProvider.getConfigs().firstOrNull { it.tab == homeTab }
  }

  fun isHomeTab(homeTab: HomeTab): Boolean {
    return getHomeTabs().contains(homeTab)
  }

  fun shouldShowTab(homeTab: HomeTab): Boolean {
    // A tab without a provider is hidden.
    return getTabProvider(tabName = homeTab.tabName)?.shouldShowFragment(getTabConfig(homeTab)) ?: false
  }

  private fun checkProviders() {
    if (getHomeTabs().size < 3) {
      throw java.lang.RuntimeException("TabProviderManager#checkProvider at least 3 bottom tabs")
    }
    val map = mutableMapOf<String, MutableList<HomeTab>>()
    getHomeTabs().forEach {
      map.getOrPut(it.tabName) { mutableListOf() }.add(it)
    }
    // Example: the tab names me, library, me group into me with two entries, so the exception
    // lists [me].
    val filterResult = map.filter {
      it.value.size > 1
    }.keys
    if (filterResult.isNotEmpty()) {
      throw java.lang.RuntimeException("TabProviderManager#checkProvider find same tab name $filterResult, please check ")
    }
  }

}

/*
 * Chooses whether to favour the novel or the comic home tab from accumulated reading time, and
 * stores tab types sent from reader and detail screens. saveTypeTimestamp adds read time per type
 * and records the last type. getType compares both totals against a threshold from a debug store
 * or remote settings, and falls back to the stored reader or detail type. saveTypeValue stores
 * that type and asks the home page controller to switch tabs, but only when isActive allows it.
 */
package com.welbeno.android.business.feed.service

import android.content.Intent
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.LoginService
import com.welbeno.android.business.feed.settings.FeedDefaultTabSetting
import com.welbeno.android.business.feed.settings.FeedTabConfig
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.busuness.feed.api.FeedController
import com.welbeno.android.busuness.feed.api.FeedType
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.runSafely
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

class HomeTabManager : FeedController {
    companion object {
        const val KEY_HOME_TAB_TYPE_NOVEL = "key_home_tab_type_novel"
        const val KEY_HOME_TAB_TYPE_COMIC = "key_home_tab_type_comic"
        const val KEY_HOME_TAB_TYPE_LAST = "key_home_tab_type_last"

        private const val DEBUG_KEY_TAB_READ_TIME_MIN = "debug_home_tab_min_read_time"
        private const val DEBUG_KEY_TAB_SWITCH = "debug_home_tab_switch"
        private const val DEBUG_KEY_TAB_READ_TIME_MIN_AB = "debug_home_tab_min_read_time_ab"

        private const val KEY_UG_TAB_TYPE_READER = "key_home_tab_ug_tab_type_reader"
        private const val KEY_UG_TAB_TYPE_DETAIL = "key_home_tab_ug_tab_type_detail"
    }

    /**
     * Any type other than TYPE_NOVEL adds to the comic total, e.g. a stored 600 plus readTime 300
     * leaves 900. The type's value also becomes the last-read marker.
     */
    override fun saveTypeTimestamp(genreType: FeedType, readTime: Long) {
        val key =
            if (genreType == FeedType.TYPE_NOVEL) KEY_HOME_TAB_TYPE_NOVEL else KEY_HOME_TAB_TYPE_COMIC
        val oldValue = getTabPrefs().getLong(key, 0L)
        getTabPrefs().putLong(key, oldValue + readTime)
        getTabPrefs().putInt(KEY_HOME_TAB_TYPE_LAST, genreType.value)
    }

    private fun getMinReadTime(): Long {
        // 1800 is the default when the debug store has no threshold. Outside debug, a missing
        // remote config falls back to FeedTabConfig's default.
        return if (isDebugTabEnabled()) {
            MayaKevaProvider.getNormalKeva().getLong(DEBUG_KEY_TAB_READ_TIME_MIN, 1800L)
        } else {
            SettingsManager.obtain(FeedDefaultTabSetting::class.java).config?.minReadTime ?: FeedTabConfig().minReadTime
        }
    }

    private fun getUgTabType(): FeedType? {
        // The reader-sourced type wins over the detail-sourced one. -1 means unset, and null is
        // returned when neither is stored.
        return getDefaultPrefs().getInt(KEY_UG_TAB_TYPE_READER, -1).let {
            if (it >= 0) {
                FeedType.fromValue(it)
            } else {
                getDefaultPrefs().getInt(KEY_UG_TAB_TYPE_DETAIL, -1).let { detail ->
                    if (detail >= 0) FeedType.fromValue(detail) else null
                }
            }
        }
    }

    override fun getType(): FeedType? {
        val novelTime = getTabPrefs().getLong(KEY_HOME_TAB_TYPE_NOVEL, 0)
        val comicTime = getTabPrefs().getLong(KEY_HOME_TAB_TYPE_COMIC, 0)

        // With threshold 1800, novel 2000 and comic 500 give TYPE_NOVEL. If both are above the
        // threshold the last-read type is returned, and if both are below, getUgTabType decides.
        // The threshold is re-read for each comparison.
        return when {
            // 都超过就取最后读的
            novelTime >= getMinReadTime() && comicTime >= getMinReadTime() -> {
                FeedType.fromValue(getTabPrefs().getInt(KEY_HOME_TAB_TYPE_LAST, -1))
            }
            // 漫画小于阈值，小说大于阈值
            novelTime >= getMinReadTime() && comicTime < getMinReadTime() -> {
                FeedType.TYPE_NOVEL
            }
            // 漫画大于阈值，小说小于阈值
            novelTime < getMinReadTime() && comicTime >= getMinReadTime() -> {
                FeedType.TYPE_COMIC
            }
            // 都小于阈值 按上次离开该tap的教传递
            else -> getUgTabType()
        }
    }

    override fun saveTypeValue(genreType: FeedType, from: String) {
        if (!isActive()) return
        // Only the two known source strings store a value, and any other source returns without
        // navigating.
        when (from) {
            "ug_tab_type_from_reader" -> {
                getDefaultPrefs().putInt(KEY_UG_TAB_TYPE_READER, genreType.value)
            }
            "ug_tab_type_from_detail" -> {
                getDefaultPrefs().putInt(KEY_UG_TAB_TYPE_DETAIL, genreType.value)
            }
            else -> return
        }
        // Reading back through getUgTabType lets a stored reader type override a new detail type,
        // e.g. reader comic followed by detail novel still jumps to Comic.
        val type = getUgTabType() ?: genreType
        // Every type other than TYPE_COMIC maps to the Novel tab.
        val tab = if (type == FeedType.TYPE_COMIC) {
            HomeTab.Comic
        } else {
            HomeTab.Novel
        }
        runSafely {
            // The tab jump is passed as the callback of showAgeConfirmBeforeEnterNext rather than
            // run directly.
            ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java)
                .let { controller ->
                    controller.showAgeConfirmBeforeEnterNext({ controller.jump2TargetTabAndSwitch2TargetChannel(tab) })
                }
        }

    }

    /**
     * True when any of three markers is present: the jump_from_ug flag, the book-list-to-reader
     * flag, or a first-launch recommend-list module in event_params.
     */
    override fun shouldHandleIntent(intent: Intent): Boolean {
        val jumpFromUg = intent.extras?.getBoolean("jump_from_ug", false) == true
        val jumpFromRecommendList = isFirstLaunchRecommend(intent)
        val jumpFromBookListToReader =
            intent.extras?.getBoolean("jump_from_ug_book_list_to_reader", false) == true
        return jumpFromUg || jumpFromRecommendList || jumpFromBookListToReader
    }

    private fun isFirstLaunchRecommend(intent: Intent): Boolean {
        val bundle = intent.extras ?: return false
        val eventParamsStr = bundle.getString("event_params") ?: return false
        // Malformed JSON or a different module name yields false.
        try {
            val eventParams = JSONObject(eventParamsStr)
            val moduleName = eventParams.optString("module_name")
            if ("first_launch_recommend_list" == moduleName) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun getTabPrefs(): BaseKevaHelper {
        // New users get the uid-scoped store and others the normal one, so read-time totals and
        // the last type live in different stores depending on this flag, which is re-checked on
        // each call.
        val isNewUser = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)?.isNewUser == true
        return if (isNewUser) {
            MayaKevaProvider.getUidKeva()
        } else {
            MayaKevaProvider.getNormalKeva()
        }
    }

    private fun getDefaultPrefs(): BaseKevaHelper {
        return MayaKevaProvider.getNormalKeva()
    }

    override fun isActive(): Boolean {
        // In debug mode the manager is active only when the stored debug int is 1. Otherwise it is
        // active only for the primary brand with a remote abSwitch of 1, and a missing config
        // counts as inactive.
        return if (isDebugTabEnabled()) {
            // 仅debug包可用
            MayaKevaProvider.getNormalKeva().getInt(DEBUG_KEY_TAB_READ_TIME_MIN_AB, 0) == 1
        } else {
            if (AppBrand.isPrimaryBrand()) {
                SettingsManager.obtain(FeedDefaultTabSetting::class.java).config?.abSwitch == 1
            } else false
        }
    }

    private fun isDebugTabEnabled(): Boolean {
        val isDebugMode = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IDebugUtils;", DebugModeChecker::class.java)
            .isDebugMode(BaseApplication2.inst)
        val isDebugSwitchOn = MayaKevaProvider.getNormalKeva().getBoolean(DEBUG_KEY_TAB_SWITCH, false)
        return isDebugMode && isDebugSwitchOn
    }

}

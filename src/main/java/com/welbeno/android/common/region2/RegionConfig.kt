/*
 * Holds the fixed lists LocaleManagerImpl checks against. Japan's country code is both the only
 * supported region and the default, and languages are matched in array order, so JA is tried
 * first.
 */
package com.welbeno.android.common.region2

import com.welbeno.android.common.language.AppLanguage
import java.util.Locale

object RegionConfig {
    private val regions: List<String> = listOf(Locale.JAPAN.country)

    private val languages: Array<AppLanguage> = arrayOf(AppLanguage.JA, AppLanguage.ENG, AppLanguage.DEBUG)

    private val defaultRegion = Locale.JAPAN.country

    /**
     * 获取支持的区域
     */
    fun getRegions(): List<String> = regions

    /**
     * 获取支持的语言
     */
    fun getLanguages(): Array<AppLanguage> = languages

    /**
     * 获取默认区域
     */
    fun getDefaultRegion(): String = defaultRegion

}

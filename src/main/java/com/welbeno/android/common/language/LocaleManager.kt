package com.welbeno.android.common.language

import android.content.Context
import android.content.res.Resources
import java.util.Locale

interface LocaleManager {

    /**
     * Call before the other methods: the implementation has no store until then, so nothing is
     * read or saved.
     */
    fun init(context: Context)

    /**
     * 切换语言
     * @param context Context
     * @param languageTag 语言标签，例如 "ja"
     */
    fun setLanguage(context: Context, languageTag: String?)

    /**
     * 使用系统语言/地区、或其它方式覆盖的场景，使用此方法，不会保存记录
     *
     * @param locale Locale
     */
    fun setLocale(context: Context, locale: Locale)

    /**
     * 获取当前app locale对象
     */
    fun getAppLocale(): Locale

    /**
     * 获取当前UI语言
     */
    fun getUiLanguage(): String

    /**
     * Adding a listener already present has no effect; listeners are called in the order added.
     */
    fun addListener(listener: LocaleListener)

    /**
     * 更新上下文的资源配置以使用新的 Locale
     */
    fun updateContext(context: Context, locale: Locale): Context

    /**
     * 获取支持新区域设置的新上下文
     */
    fun createLocalizedContext(context: Context?, locale: Locale): Context?

    /**
     * 从给定的上下文获取可用的新区域设置对应资源
     */
    fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources


    /**
     * 语言types变化监听器
     */
    fun interface LocaleListener {

        /**
         * @param locale
         * @param save 是否需要保存设置
         */
        fun onLocaleChanged(locale: Locale, save: Boolean)

    }

    companion object

}

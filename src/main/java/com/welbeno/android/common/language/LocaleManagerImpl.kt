/*
 * Keeps one app-wide Locale, decides it at startup and persists the choice in a key-value store.
 * init tries the saved language tag first, then the cached region, then the system locale. Later,
 * setLanguage and setLocale change the locale, update a Context's resources and notify registered
 * listeners. Region-to-language lists come either from built-in defaults or from a JSON string
 * stored by the override a, and every tag is checked against RegionConfig.getLanguages(). init
 * must run before the store is used: store stays null until then, so every store?. read returns
 * its fallback and every write is skipped.
 */
package com.welbeno.android.common.language

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import com.bytedance.news.common.settings.f
import com.bytedance.news.common.settings.api.e
import com.c.a.language.LanguageTagParser
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.region2.RegionConfig
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.libpersistence_maya.keva.normal.NormalSpHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject
import java.util.Locale

object LocaleManagerImpl : f, LocaleManager {

    // Region -> Languages;
    private val regionLanguages: MutableMap<String, MutableList<String>> = mutableMapOf<String, MutableList<String>>().apply {
        // The map is built once from RegionConfig. With its only region being Japan's country code
        // "JP", the map ends up as {"JP": [JA's tag]}, and any other region would get ENG's tag.
        // resolveLanguage uses these lists when the stored language_config has no list for a
        // region.
        RegionConfig.getRegions().forEach { region ->
            val languages = getOrPut(region) { mutableListOf() }
            when (region) {
                Locale.US.country -> {
                    languages += AppLanguage.ENG.languageTag
                }
                Locale.JAPAN.country -> {
                    languages += AppLanguage.JA.languageTag
                }
                else -> {
                    languages += AppLanguage.ENG.languageTag
                }
            }
        }
    }

    private var store: NormalSpHelper? = null

    /**
     * Runs when the singleton is first touched and passes this object to e.a. If a is called
     * before init, store is still null and the received config is not saved.
     */
    init {
        com.bytedance.news.common.settings.e.a(this, false)
    }

    private val listeners: MutableList<LocaleManager.LocaleListener> = mutableListOf()

    private var initialized = false

    /**
     * This is the value left when the brand check skips resolution. It also stays when the region
     * flag is already 1 but the saved tag no longer matches a supported language.
     */
    private var appLocale: Locale = Locale.ENGLISH

    @JvmStatic
    fun getInstance(): LocaleManager {
        return this
    }

    override fun init(context: Context) {
        if (initialized) {
            return
        }
        // The flag is set before any work, so a second call returns at once even if the first call
        // left appLocale at its default.
        initialized = true
        store = MayaKevaProvider.getNormalKeva()
        if (!AppBrand.isMyTopia()) {
            //加载本地缓存的语言
            val currentLang = getSavedLanguageTag()
            if (!TextUtils.isEmpty(currentLang)) {
                //查找本地locale
                val searchedLocale = findLocaleByTag(currentLang)
                // A saved tag that no longer matches RegionConfig's languages falls through to
                // region-based resolution instead of being used.
                if (searchedLocale != null) {
                    appLocale = searchedLocale
                    return
                }
                //没有找到时，需要重新查找locale
            }


            //使用缓存的地区来设置语言
            val cachedRegion = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getCachedRegion()
            //判断地区是否为空
            if (TextUtils.isEmpty(cachedRegion)) {
                setLocaleFromSystem(context)
            } else {
                //判断是否根据地区设置过语言了。没有设置过， 根据地区设置语言
                if (store?.getInt("set_language_base_on_region", 0) != 1) {
                    setLocaleByRegion(cachedRegion, context)
                }
            }
        }
    }

    /**
     * 根据系统的设置来设置语言
     */
    private fun setLocaleFromSystem(context: Context) {
        //获取当前的地区
        val systemLocale = context.resources.configuration.locale
        // The system country is used as the region, so system ja_JP gives region "JP". The
        // resulting Locale keeps that country but is never saved, so this path runs again at every
        // startup until a tag is stored.
        val country = systemLocale.country

        //判断系统的语言是否命中我们当前的区域， 返回语言
        val resolvedLanguage = resolveLanguage(country, context)

        appLocale = Locale(resolvedLanguage, country)
    }

    /**
     * 根据地区设置语言
     */
    private fun setLocaleByRegion(region: String?, context: Context) {
        if (region == null) {
            setLocaleFromSystem(context)
            return
        }
        // Saves both the one-time flag and the chosen tag, and appLocale becomes a language-only
        // Locale.
        val resolvedLanguage = resolveLanguage(region, context)
        store?.putInt("set_language_base_on_region", 1)
        setLanguageTag(resolvedLanguage)
    }


    /**
     * 判断当前系统的语言是否匹配 参数 region
     */
    private fun resolveLanguage(region: String, context: Context): String {
        // Takes the system language if the region's list allows it, otherwise the list's first
        // entry, otherwise ENG. For example, region "JP" with stored config {"JP":["en","ja"]}
        // gives "ja" for system language "ja" and "en" for "fr". With no stored list the built-in
        // regionLanguages list is used, and a region missing from RegionConfig, such as "US",
        // gives ENG.
        var currentLanguage = context.resources.configuration.locale.language
        val configLanguage = getLanguageConfigOrDefault()
        var resolvedLanguage = AppLanguage.ENG.languageTag
        if (RegionConfig.getRegions().indexOf(region) != -1) {
            val languages = regionLanguages[region]
            val configedLanguage = configLanguage[region]
            val languageList = if (configedLanguage.isNullOrEmpty()) languages else configLanguage[region]

            if (languageList != null && languageList.contains(currentLanguage)) {
                resolvedLanguage = currentLanguage
            } else {
                resolvedLanguage = if (languageList.isNullOrEmpty()) AppLanguage.ENG.languageTag else languageList.first()
            }

        } else {
            resolvedLanguage = AppLanguage.ENG.languageTag
        }
        return resolvedLanguage
    }

    private fun getLanguageConfigOrDefault(): MutableMap<String, MutableList<String>> {
        val result: MutableMap<String, MutableList<String>> = mutableMapOf()
        // Parses the JSON saved by a, read as region to array of language tags. Keys are trimmed
        // before matching regions, but the untrimmed key reads the array, so " JP" and "JP" both
        // append to one list. Any failure, including having no stored string, is swallowed, and
        // entries read before it are kept.
        val languageJson = store?.getString("locale_language_json", null)
        try {
            val empty = JSONObject(languageJson)
            val nameItr = empty.keys()
            while (nameItr.hasNext()) {
                val name = nameItr.next()
                val region = name.trim()
                if (RegionConfig.getRegions().indexOf(region) != -1) {
                    var languages = result[region]
                    if (languages == null) {
                        languages = mutableListOf()
                        result[region] = languages
                    }
                    val array = empty.getJSONArray(name)
                    val len = array.length()
                    (0 until len).forEach { i ->
                        val language = array.getString(i)
                        languages.add(language)
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        return result
    }

    /**
     * App内使用的语言 变更， 处理是否保存
     */
    override fun setLocale(context: Context, appLocale: Locale) {
        if (!isLocaleChanged(appLocale)) {
            return
        }
        // The check above compares against the current appLocale. Even when the locale differs, a
        // saved tag that resolves still wins over the passed locale, so the user's chosen language
        // outlasts system overrides. Nothing is saved, and listeners get save=false.
        val savedLanguageTag = getSavedLanguageTag()
        var locale: Locale = appLocale
        if (savedLanguageTag.isNotEmpty()) {
            val localeByTag = findLocaleByTag(savedLanguageTag)
            if (localeByTag != null) {
                locale = localeByTag
            }
        }

        applyLocale(context, locale, false)
        notifyListeners(locale, false)
    }

    /**
     * 从本地存储中获取语言
     */
    fun getSavedLanguageTag() = store?.getString("locale_languageTag", "") ?: ""

    /**
     * 不做处理，直接保存语言
     */
    fun setLanguageTag(languageTag: String) {
        // Takes the tag unvalidated, builds a language-only Locale from it and notifies no
        // listener.
        appLocale = Locale(languageTag)
        store?.putString("locale_languageTag", languageTag)
    }

    /**
     * 更换语言， 处理语言设置的异常情况
     */
    private fun resolveLocale(languageTag: String, saveSetting: Boolean): Locale {
        var languageTag = languageTag
        val locale = findLocaleByTag(languageTag)

        // An unmatched tag falls back to English, and when saving, ENG's tag is stored instead of
        // the unmatched one.
        if (locale == null) {

            appLocale = Locale.ENGLISH
            languageTag = AppLanguage.ENG.languageTag
        } else {
            appLocale = locale
        }
        if (saveSetting) {
            store?.putString("locale_languageTag", languageTag)
        }
        return appLocale
    }

    override fun getAppLocale() = appLocale


    override fun getUiLanguage(): String = getUiLanguageForTag(appLocale.language)

    override fun setLanguage(context: Context, languageTag: String?) {
        if (languageTag == null || languageTag.isEmpty()) {
            return
        }
        val newLocale = findLocaleByTag(languageTag)
        // findLocaleByTag gives null for unsupported tags, and isLocaleChanged treats null as
        // unchanged, so such tags are ignored with no fallback.
        if (!isLocaleChanged(newLocale)) {
            return
        }
        if (newLocale != null) {
            applyLocale(context, newLocale, true)
            // appLocale here is the value resolveLocale just set.
            notifyListeners(appLocale, true)
        }
    }

    private fun applyLocale(context: Context, newLocale: Locale, saveSettting: Boolean) {
        // The locale goes through a tag round trip so resolveLocale re-validates it and sets
        // appLocale. After that, the passed context's own resources are updated in place.
        val newLanugaeTag = resolveLocale(toLanguageTag(newLocale), saveSettting)
        LocaleContextUtils.updateContextLocale(context, newLanugaeTag)
    }

    private fun notifyListeners(locale: Locale, save: Boolean) {
        listeners.forEach { t ->
            t.onLocaleChanged(locale, save)
        }
    }

    override fun addListener(listener: LocaleManager.LocaleListener) {
        // Listeners that are equal to one already added are ignored. Listeners are called in the
        // order they were added and stay referenced by this singleton.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun updateContext(context: Context, newLocale: Locale): Context {
        return LocaleContextUtils.updateContextLocale(context, newLocale)
    }

    override fun createLocalizedContext(context: Context?, newLocale: Locale): Context? {
        return LocaleContextUtils.wrapLocale(context, newLocale)
    }

    fun toLanguageTag(locale: Locale): String {
        // Joins language, script and country with hyphens and skips empty parts. For example, zh
        // with script Hant and country TW gives "zh-Hant-TW", and Locale("ja") gives "ja". The
        // script is read only on Lollipop and up.
        val sb = StringBuilder(locale.language)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val script = locale.script
            if (!script.isNullOrEmpty()) {
                sb.append("-$script")

            }
        }
        val region = locale.country
        if (!region.isNullOrEmpty()) {
            sb.append("-$region")

        }
        return sb.toString()
    }

    fun findLocaleByTag(targetLanguageTag: String): Locale? {
        // Returns the first match in RegionConfig's array order, so a general entry placed earlier
        // in the array wins over a more specific one placed later.
        RegionConfig.getLanguages().forEach { locale ->
            if (matchesTag(targetLanguageTag, locale)) {
                return locale.locale
            }
        }
        return null
    }

    private fun matchesTag(targetLanguageTag: String, AppLanguage: AppLanguage): Boolean {
        val targetLanguageTagParser = LanguageTagParser(targetLanguageTag)
        val appLanguageTagParser = LanguageTagParser(AppLanguage.languageTag)
        // The language must be equal. Script and region are compared only when the app entry
        // declares them, so a target with an extra region matches a language-only entry, while a
        // target without a region fails against an entry that has one.
        if (targetLanguageTagParser.language != appLanguageTagParser.language) {
            return false
        }
        if (!appLanguageTagParser.script.isNullOrEmpty()
                && targetLanguageTagParser.script != appLanguageTagParser.script) {
            return false
        }
        if (!appLanguageTagParser.region.isNullOrEmpty()
                && targetLanguageTagParser.region != appLanguageTagParser.region) {
            return false
        }
        return true
    }

    private fun getUiLanguageForTag(languageTag: String): String {
        RegionConfig.getLanguages().forEach { locale ->
            if (matchesTag(languageTag, locale)) {
                return locale.ui_language
            }
        }
        // An empty string means appLocale's language matched no entry. Because getUiLanguage
        // passes only the language, entries that declare a script or region cannot match.
        return ""
    }

    fun isLocaleChanged(newLocale: Locale?): Boolean {
        val oldLocale = appLocale

        // Changing from ("en","US") to ("en") counts as a change, but changing from ("en") to
        // ("en","US") does not, because the region is compared only when the old locale has one.
        // Differences in script or variant alone never count.
        if (newLocale == null || newLocale == oldLocale) {
            return false
        }
        //language
        if (oldLocale.language != newLocale.language) {
            return true
        }
        //region
        if (!oldLocale.country.isNullOrEmpty()
                && oldLocale.country != newLocale.country) {
            return true
        }

        return false
    }

    override fun a(bsSettings: e?) {
        bsSettings ?: return
        // Stores language_config unparsed for getLanguageConfigOrDefault. A null argument, or a
        // settings_config that fails to parse, keeps the previously stored value.
        val json = bsSettings.a().optString("settings_config") ?: return
        try {
            val dataJson = JSONObject(json).optString("language_config") ?: return
            store?.putString("locale_language_json", dataJson)
        } catch (ignored: Exception) {
        }

    }

    override fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        return LocaleContextUtils.getLocalizedResources(context, desiredLocale)
    }

}

/*
 * Supplies profile options: languages chosen per region from a settings JSON, phone country codes
 * from login settings with brand-based fallbacks, and pass-throughs for selection listeners, user
 * refresh and inbox registration. The language items are built once in the companion from app
 * string resources. Each call to getLanguages or getCountries builds a new list. getLanguages
 * returns an empty list when no language config exists, and getCountries falls back to brand
 * defaults.
 */
package com.welbeno.android.business.profile.service

import com.bytedance.news.common.settings.SettingsManager as SettingsSdk
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.api.CountryCode
import com.welbeno.android.business.profile.api.LanguageItem
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.SelectionListener
import com.welbeno.android.business.profile.inbox.InboxMsgDispatcher
import com.welbeno.android.business.profile.region.RegionList
import com.welbeno.android.business.profile.settings.model.DorteriaSettingsConfig
import com.welbeno.android.business.profile.view.ProfileEventBus
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.settings.manager.SettingsManager
import com.google.gson.JsonArray
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONArray
import java.util.ArrayList
import java.util.Locale

class ProfileServiceImpl : RegionOptions {
    /**
     * These initializers read BaseApplication.getInstance(), so the application instance must
     * exist the first time the companion is touched.
     */
    companion object ProfileLanguageItems {

        private val chineseLanguage = LanguageItem(
                BaseApplication.getInstance().resources.getString(com.welbeno.android.business_profile_profile_impl.R.string.me_language_zh),
                "中文", Locale.CHINA)

        private val englishLanguage = LanguageItem(
                BaseApplication.getInstance().resources.getString(com.welbeno.android.business_profile_profile_impl.R.string.me_language_en),
                "English", Locale.US)

        private val japaneseLanguage = LanguageItem(
                BaseApplication.getInstance().resources.getString(com.welbeno.android.business_profile_profile_impl.R.string.me_language_ja),
                "日本語", Locale.JAPAN)

        /**
         * It has the same label as englishLanguage but uses the language-only Locale.ENGLISH;
         * findLanguage never returns it, so it is reachable only through getEnglishAltLanguage.
         */
        private val englishAltLanguage = LanguageItem(
                BaseApplication.getInstance().resources.getString(com.welbeno.android.business_profile_profile_impl.R.string.me_language_en),
                "English", Locale.ENGLISH)

        fun getEnglishLanguage(): LanguageItem {
            return englishLanguage
        }

        fun getJapaneseLanguage(): LanguageItem {
            return japaneseLanguage
        }

        fun getEnglishAltLanguage(): LanguageItem {
            return englishAltLanguage
        }
    }
    override fun setSelectionListener(listener: SelectionListener) {
        ProfileEventBus.addListener(listener)
    }

    override fun getLanguages(): List<LanguageItem> {
        val result =  ArrayList<LanguageItem>()
        // When the settings config or its languageConfig is missing, no language is added and the
        // list comes back empty.
        val settingsConfig = SettingsSdk.obtain(DorteriaSettingsConfig::class.java).getSettingsConfig()
        val languageConfig = settingsConfig?.languageConfig
        if (languageConfig != null) {
            var languageArray: JsonArray
            val regionService = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)
            val currentRegion = regionService?.getRegion()

            // A region that has no key in languageConfig uses the "default" array.
            if (!languageConfig.has(currentRegion)) {
                languageArray = languageConfig["default"] as JsonArray
            } else {
                languageArray = languageConfig[currentRegion] as JsonArray
            }

            if (languageArray.size() > 0) {
                val languages = ArrayList<String>()
                // Duplicates are removed and first-seen order is kept: ["en","ja","en"] becomes
                // ["en","ja"]. Later, codes that findLanguage does not know are left out.
                languageArray.forEach {
                    val language: String = it.asString
                    if (languages.indexOf(language) == -1) {
                        languages.add(language)
                    }
                }
                languages.forEach {
                    val languageItem = findLanguage(it)
                    languageItem?.let {
                        result.add(languageItem)
                    }
                }
            }
        }
        return result
    }

    override fun getCountries(): List<CountryCode> {
        // The country setting must be a non-empty JSONArray; anything else goes straight to the
        // brand defaults.
        val settingsConfig = SettingsManager.getValue("user_login_config.support_login_country_codes")
        val countryNames = settingsConfig as? JSONArray
        if (countryNames != null && countryNames.length() > 0) {
            val androidPhoneCodeMap = SettingsManager.getJson("user_login_config.android_phone_code_map")
            val result =  ArrayList<CountryCode>()
            (0 until countryNames.length()).forEach {
                runSafely {
                    val countryName = countryNames.getString(it)
                    val map = androidPhoneCodeMap?.optJSONObject(countryName)
                    // A phone-code map entry for the country takes priority. Without one, the
                    // country key is looked up in RegionList.allRegions, and if nothing matches,
                    // that country is left out.
                    val code = if (map == null) {
                        RegionList.allRegions.firstOrNull {
                            it.countryKey == countryName
                        }
                    } else {
                        CountryCode(countryName, map)
                    }
                    if (code != null) {
                        result.add(code)
                    }
                }
            }
            // A configured list in which no entry resolves is treated the same as a missing list.
            if (result.isEmpty()) {
                return getDefaultPhoneAreas()
            }
            return result
        } else {
            return getDefaultPhoneAreas()
        }
    }

    /**
     * The first brand check that is true picks the list, and any other brand gets
     * RegionList.usRegionsFallback.
     */
    private fun getDefaultPhoneAreas(): List<CountryCode> {
        return when {
            AppBrand.isLorbeVel() -> RegionList.japanRegions
            AppBrand.isMyTopia() -> RegionList.usRegions
            AppBrand.isReadamo() -> RegionList.regionsExcludingChinaJapan
            else -> RegionList.usRegionsFallback
        }
    }

    override fun refresh() {
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).refreshUserInfo()
    }

    private fun findLanguage(language: String): LanguageItem?  {
        // Matching is on the bare language code: "ja" gives Locale.JAPAN and then
        // japaneseLanguage. A tag with a region, such as "en-US", matches nothing and yields null.
        val locale: Locale? = when (language) {
            Locale.US.language -> Locale.US
            Locale.JAPAN.language -> Locale.JAPAN
            Locale.CHINA.language -> Locale.CHINA
            else -> null
        }
        if (locale == null) {
            return null
        }
        return when (locale) {
            Locale.US -> englishLanguage
            Locale.JAPAN -> japaneseLanguage
            Locale.CHINA -> chineseLanguage
            else -> null
        }
    }

    /**
     * select and dismiss work as a pair: the dispatcher registered here is unregistered in
     * dismiss.
     */
    override fun select() {
        InboxMsgDispatcher.register()
    }

    override fun dismiss() {
        InboxMsgDispatcher.unregister()
    }
}

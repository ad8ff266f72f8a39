/*
 * Settings row that shows the app's current display language and, on tap, opens a dialog for
 * choosing a new one. Construction builds a per-region fallback table from the configured regions,
 * and bind renders the current locale's name and attaches the click listener. The click path asks
 * the profile service for its language list. If that list is empty, it is filled from the fallback
 * table, or with a single alternate English item, before being handed to LanguageDialog. Picking a
 * locale dismisses the dialog, loads typefaces for that language when AppBrand.isReadamo() is
 * false, refreshes the profile options and sets the app language.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.LanguageItem
import com.welbeno.android.business.profile.service.ProfileServiceImpl
import com.welbeno.android.business.profile.settings.LanguageDialog
import com.welbeno.android.business.profile.settings.LanguageSetting
import com.welbeno.android.business.profile.settings.LocaleSelectListener
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app2.WebHost
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.region2.RegionConfig
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale

class LanguageViewHolder(view: View) : SettingsItemViewHolder<LanguageSetting>(view) {

    private val languageItemContainer = itemView.findViewById<View>(R.id.languageItemContainer)
    private val currentLanguageText = itemView.findViewById<TextView>(R.id.currentLanguage)
    private val languageNameText = itemView.findViewById<TextView>(R.id.languageTxt)
    private val languageHintText = itemView.findViewById<TextView>(R.id.languageHintTxt)

    // Fallback language items per region, used when the profile service offers none
    private val languageItemsByCountry = mutableMapOf<String, MutableList<LanguageItem>>()

    init {
        // Each entry of getRegions is compared against country codes, so the map's keys are region
        // codes. A region that matches nothing still gets an empty list, which the click path
        // treats the same as a missing entry.
        val languages = RegionConfig.getRegions()

        for (language in languages) {
            var items = languageItemsByCountry[language]
            if (items == null) {
                items = mutableListOf()
                languageItemsByCountry[language] = items
            }

            // For example, region "US" maps to the English item and "JP" to the Japanese item;
            // every other region keeps an empty list.
            if (language == Locale.US.country) {
                items.add(ProfileServiceImpl.ProfileLanguageItems.getEnglishLanguage())
                continue
            }
            if (language == Locale.JAPAN.country) {
                items.add(ProfileServiceImpl.ProfileLanguageItems.getJapaneseLanguage())
            }
        }
    }

    override fun bind(data: LanguageSetting) {
        super.bind(data)
        languageNameText.setSansBoldText()
        languageHintText.setSansSemiBoldText()
        currentLanguageText.setSansSemiBoldText()

        // A missing locale service leaves appLocale and topLanguage null, which falls through to
        // the else branch.
        val appLocale = ServiceLocator.getService(
            "Lcom/welbeno/android/common/locale/ILocaleService;",
            LocaleManager::class.java
        )?.getAppLocale()
        val topLanguage = appLocale?.language
        // Matching is on the language code only, so every Chinese locale shows the Chinese label,
        // and any language other than zh, en or ja shows the English label.
        val formatedLanguageName = when (topLanguage) {
            Locale.CHINA.language -> itemView.context.resources.getString(R.string.me_language_zh)
            Locale.ENGLISH.language -> itemView.context.resources.getString(R.string.me_language_en)
            Locale.JAPAN.language -> itemView.context.resources.getString(R.string.me_language_ja)
            else -> itemView.context.resources.getString(R.string.me_language_en)
        }
        currentLanguageText.text = formatedLanguageName
        // The same holder-owned listener instance is set again on every bind.
        languageItemContainer.setOnClickListener(clickListener)
    }

    /**
     * Declared after init and bind but initialized during construction, so it already exists when
     * bind first runs.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onSafeClick(clickedView: View) {
            TrackNodeHelper.trackEvent(LanguageTrackEvent(), "click_setting_element", null)
            val priorLanguageItems = ServiceLocator.getService(
                "Lcom/welbeno/android/business/profile/api/IProfileService;",
                RegionOptions::class.java
            ).getLanguages() as MutableList<LanguageItem>
            // Fallback order is the profile service's list if non-empty, then the current region's
            // items from languageItemsByCountry, then the single alternate English item. For
            // example, region "JP" with an empty service list yields just the Japanese item.
            if (priorLanguageItems.isEmpty()) {
                val country = ServiceLocator.getService(
                    "Lcom/welbeno/android/common/region/IRegionService;",
                    RegionService::class.java
                ).getRegion()
                val languages = languageItemsByCountry[country]
                if (languages != null && languages.isNotEmpty()) {
                    priorLanguageItems.addAll(languages)
                } else {
                    priorLanguageItems.add(ProfileServiceImpl.ProfileLanguageItems.getEnglishAltLanguage())
                }
            }
            // When the view has no activity, no dialog opens, but the click has already been
            // tracked.
            val activity = view.getActivity()
            if (activity != null) {
                val languageDialog = LanguageDialog(activity)
                languageDialog.languages.addAll(priorLanguageItems)
                languageDialog.listener = (object : LocaleSelectListener {
                    override fun onLocaleSelected(locale: Locale) {
                        // The dialog is dismissed before the typeface, profile and locale updates
                        // run.
                        languageDialog.dismiss()
                        if (!AppBrand.isReadamo()) {
                            val host = ServiceLocator.getService(
                                "Lcom/welbeno/android/common/appservice/IGeckoService;",
                                WebHost::class.java
                            )
                            // The web host's cookie is passed along; it is null when that service
                            // is not registered.
                            TypefaceManager.loadLanguageTypefaces(
                                itemView.context,
                                locale.language,
                                host?.getCookie(itemView.context)
                            )
                        }

                        // Profile options are refreshed before the app language is set. The
                        // language change uses the application instance rather than this row's
                        // context.
                        ServiceLocator.getService(
                            "Lcom/welbeno/android/business/profile/api/IProfileService;",
                            RegionOptions::class.java
                        )?.refresh()
                        ServiceLocator.getService(
                            "Lcom/welbeno/android/common/locale/ILocaleService;",
                            LocaleManager::class.java
                        )?.setLanguage(BaseApplication2.inst, locale.language)
                    }
                })
                languageDialog.show()
            }
        }
    }
}

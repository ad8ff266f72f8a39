/*
 * Implements TrialReadRouter. The enable check reads the trial read settings, and both open
 * methods route to a trial read page, passing the schema URL and the bundle as parameters.
 */
package com.welbeno.android.business.trialread.router

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.router.Router
import com.welbeno.android.business.trialread.settings.TrialReadSettings

class TrialReadRouterImpl : TrialReadRouter {

    override fun isTrialReadEnabled(): Boolean {
        // True only when the config exists and trialDetail equals 1; a null config gives false.
        return SettingsManager.obtain(
            TrialReadSettings::class.java
        ).trialReadConfig?.trialDetail == 1
    }

    /**
     * 打开试读页面
     * @param context Context
     * @param schemaUrl String?
     */
    override fun openTrialRead(context: Context, schemaUrl: String?, bundle: Bundle?) {
        // Any other context type, such as an application context, opens nothing and reports no
        // error.
        if (context is FragmentActivity) {
            Router.buildRoute(context, "//trial_read")
                .withParam("schema_url", schemaUrl)
                .withParam(bundle)
                .open()
        }
    }

    override fun openNovelTrialRead(context: Context, schemaUrl: String?, bundle: Bundle?) {
        if (context is FragmentActivity) {
            // Same as openTrialRead, but targets the novel trial read route.
            Router.buildRoute(context, "//novel_trial_read")
                .withParam("schema_url", schemaUrl)
                .withParam(bundle)
                .open()
        }
    }
}

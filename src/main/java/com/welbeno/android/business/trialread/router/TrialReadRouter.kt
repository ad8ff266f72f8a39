package com.welbeno.android.business.trialread.router

import android.content.Context
import android.os.Bundle

/**
 * Entry points for opening trial reading, plus the switch that says whether trial reading is on.
 */
interface TrialReadRouter {

    /**
     * 打开试读页面
     * @param context Context
     * @param schemaUrl String?
     */
    fun openTrialRead(context: Context, schemaUrl: String?, bundle: Bundle?)

    /**
     * 打开小说试读页面
     * @param context Context
     * @param schemaUrl String?
     */
    fun openNovelTrialRead(context: Context, schemaUrl: String?, bundle: Bundle?)

    /**
     * 是否开启试读
     * @return Boolean
     */
    fun isTrialReadEnabled(): Boolean
}

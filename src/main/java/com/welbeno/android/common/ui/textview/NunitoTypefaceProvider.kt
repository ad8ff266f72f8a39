/*
 * Loads the bundled Nunito Sans weights plus the Brice and D-DIN faces from app assets; it is
 * TypefaceManager's starting and fallback provider.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface

class NunitoTypefaceProvider: TypefaceProvider() {
    private var loaded = false

    override fun loadTypefaces(context: Context, path: String?) {
        // After one success, later calls do nothing; a failed attempt leaves loaded false, so the
        // next call retries.
        if (loaded) return

        try {
            semiBoldTypeface = Typeface.createFromAsset(context.assets, "font/NunitoSans-SemiBold.ttf")
            boldTypeface = Typeface.createFromAsset(context.assets, "font/NunitoSans-Bold.ttf")
            extraBoldTypeface = Typeface.createFromAsset(context.assets, "font/NunitoSans-ExtraBold.ttf")
            briceTypeface = Typeface.createFromAsset(context.assets, "font/brice-regular.otf")
            languageTypeface = Typeface.createFromAsset(context.assets, "font/${dinBoldFileName}")
            initialized = true
            loaded = true
        } catch (e: Exception) {
            e.printStackTrace()
            initialized = false
        }
    }
}

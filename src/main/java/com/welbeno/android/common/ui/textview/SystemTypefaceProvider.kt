/*
 * Builds semi-bold, bold and extra-bold from the platform default family, with Brice and D-DIN
 * from assets, for TypefaceManager.useSystemProvider.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface
import android.os.Build

class SystemTypefaceProvider: TypefaceProvider() {
    private var loaded = false

    override fun loadTypefaces(context: Context, path: String?) {
        if (loaded) return

        try {
            // Typeface.create with a numeric weight needs API 28, here 400, 500 and 700; older
            // versions only offer DEFAULT and DEFAULT_BOLD, so semi-bold and bold look the same
            // there.
            if (Build.VERSION.SDK_INT >= 28) {
                semiBoldTypeface = Typeface.create(null as Typeface?, 400, false)
                boldTypeface = Typeface.create(null as Typeface?, 500, false)
                extraBoldTypeface = Typeface.create(null as Typeface?, 700, false)
            } else {
                semiBoldTypeface = Typeface.DEFAULT
                boldTypeface = Typeface.DEFAULT
                extraBoldTypeface = Typeface.DEFAULT_BOLD
            }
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

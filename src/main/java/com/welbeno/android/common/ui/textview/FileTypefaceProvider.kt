/*
 * Loads one language's typefaces from font files in a directory, filling TypefaceProvider's fields
 * in a fixed order and setting initialized only if every step finishes; TypefaceManager keeps the
 * provider only in that case.
 */
package com.welbeno.android.common.ui.textview

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import java.io.File

class FileTypefaceProvider(language: String): TypefaceProvider(language) {
    override fun loadTypefaces(context: Context, path: String?) {
        if (path == null) return
        val file = File(path)
        if (!file.isDirectory || !file.exists()) {
            return
        }

        try {
            // Semi-bold falls back to Regular.ttf; semi-bold, bold and extra-bold have no asset
            // fallback, so a missing file returns early with initialized still false.
            var file = File(path, semiBoldFileName)
            if (!file.exists()) {
                file = File(path, "Regular.ttf")
            }

            if (file.exists()) {
                semiBoldTypeface = Typeface.createFromFile(file)
            } else {
                return
            }

            file = File(path, boldFileName)
            if (file.exists()) {
                boldTypeface = Typeface.createFromFile(file)
            } else {
                return
            }

            file = File(path, extraBoldFileName)
            if (file.exists()) {
                extraBoldTypeface = Typeface.createFromFile(file)
            } else {
                return
            }

            file = File(path, regularFileName)
            // Brice and the language face fall back to bundled assets instead of aborting the
            // load.
            briceTypeface = if (file.exists()) {
                Typeface.createFromFile(file)
            } else {
                Typeface.createFromAsset(context.assets, "font/brice-regular.otf")
            }

            file = File(path, dinBoldFileName)
            languageTypeface = if (file.exists()) {
                Typeface.createFromFile(file)
            } else {
                Typeface.createFromAsset(context.assets, "font/${dinBoldFileName}")
            }

            initialized = true

        } catch (e: Throwable) {
            e.printStackTrace()
            Log.d("zx111", "init type for ${language}  happens error")
        }
    }
}

/*
 * Turns font files into Typeface objects, singly or by walking a directory tree into a map keyed
 * by path-derived names. Errors are printed and swallowed, so callers get null or a partial map
 * rather than an exception.
 */
package com.welbeno.android.common.ui.textview

import android.graphics.Typeface
import android.text.TextUtils
import java.io.File

object TypefaceFileLoader {

    /**
     * Returns null for a null or missing file, or for one that Typeface.createFromFile rejects.
     */
    fun loadTypefaceFromFile(file: File?): Typeface? {
        if (file == null) return null
        var typeface: Typeface? = null
        try {
            if (file.exists()) {
                typeface = Typeface.createFromFile(file)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return typeface
    }


    fun loadTypefacesFromDirectory(directory: File?, prefix: String): HashMap<String, Typeface>? {
        if (directory == null) return null
        val typefaces = hashMapOf<String, Typeface>()
        try {
            if (directory.exists() && directory.isDirectory) {
                val subFiles = directory.listFiles()!!
                for (file in subFiles) {
                    // Find name without suffix
                    var name = file.name
                    if (name.contains(".")) {
                        // Cuts at the first dot, so "Bold.v2.ttf" becomes "Bold".
                        name = name.substring(0, name.indexOf("."))
                    }
                    // Assemble the prefix
                    if (!TextUtils.isEmpty(prefix)) {
                        // Nested names join with hyphens: Bold.ttf inside title/ under an empty
                        // prefix yields "title-Bold"; equal names overwrite each other.
                        name = "$prefix-$name"
                    }

                    if (file.isDirectory) {
                        loadTypefacesFromDirectory(file, name)?.let {
                            typefaces.putAll(it)
                        }
                    } else {
                        val typeface = loadTypefaceFromFile(file)
                        typeface?.let {
                            typefaces[name] = it
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return typefaces
    }
}

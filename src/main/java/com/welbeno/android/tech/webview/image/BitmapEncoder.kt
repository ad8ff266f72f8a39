/*
 * Turns a Bitmap into a JPEG data URL string; a null bitmap gives an empty string.
 */
package com.welbeno.android.tech.webview.image

import android.graphics.Bitmap
import android.util.Base64

import java.io.ByteArrayOutputStream

object BitmapEncoder {// utility class
    fun toDataUrl(bmp: Bitmap?) = if(bmp!=null) {
        val out = ByteArrayOutputStream()
        // NO_WRAP keeps the Base64 text free of line breaks, so the URL stays in one piece.
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, out)
        "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    } else ""
}

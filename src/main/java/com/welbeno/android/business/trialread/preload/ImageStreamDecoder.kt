/*
 * Turns a page image stream into bytes: a null stream yields null, a page title that is not null
 * or empty is used as the decryption key, and otherwise the raw bytes are copied.
 */
package com.welbeno.android.business.trialread.preload

import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.common.crypto.decryptStream
import com.belnevio.comic.lib.model.PageData
import com.facebook.imagepipeline.f.a_2
import java.io.InputStream

class ImageStreamDecoder(private val pageData: PageData) : a_2() {

    override fun a(inputStream: InputStream?): ByteArray? {
        return if (inputStream == null) {
            null
        } else {
            // pageData must be a ReaderPageData, as PageImageLoader ensures; any other type throws
            // ClassCastException here.
            val key = (pageData as ReaderPageData).title
            if (key.isNullOrEmpty()) {
                inputStream.readBytes()
            } else {
                decryptStream(inputStream, key)
            }

        }
    }
}

/*
 * Makes Fresco's cache key depend only on the URI path: scheme, host and query are dropped, so the
 * same path from two hosts maps to one entry.
 */
package com.welbeno.android.common.image.fresco

import android.net.Uri
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory

class HttpUriTransformer private constructor() : DefaultCacheKeyFactory() {
    override fun getCacheKeySourceUri(sourceUri: Uri): Uri {
        return Uri.parse("http://" + sourceUri.path)
    }

    companion object {

        @JvmStatic
        val instance = HttpUriTransformer()
    }
}

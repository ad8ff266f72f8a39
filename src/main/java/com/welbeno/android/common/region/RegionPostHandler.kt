/*
 * Implements the c post hook by forwarding the url, headers and query map to RegionRequest.fetch
 * as a post, and returns the response text. The result is an empty string when no request could be
 * built or the response gave no text.
 */
package com.welbeno.android.common.region

import com.bytedance.ug.sdk.region.data.depend.c
import com.welbeno.android.common.log.ComicLogger

class RegionPostHandler : c {
    override fun a(
        url: String?,
        queryMap: Map<String, String>?,
        headers: Map<String, String>?,
        body: ByteArray?,
        enableBodyGzip: Boolean,
        forcePost: Boolean
    ): String {
        val response = RegionRequest.fetch(url, "post", headers, null, queryMap as MutableMap<String, Any>?, forcePost)
        ComicLogger.info("RegionNetwork", "post :$url, queryMap:$queryMap,response:$response")
        return response
    }
}

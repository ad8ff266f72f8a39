/*
 * Media kinds, each paired with a wildcard MIME type pattern for filtering.
 */
package com.welbeno.android.common.media

enum class MediaType2(val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*")
}
